// Stand-in for the New Relic Android agent's class
// com.newrelic.agent.android.instrumentation.GsonInstrumentation, which is not published on Maven
// Central. Only the members the project uses are declared here.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

/**
 * The agent's build step routes Gson calls through here to time them; without the agent each call
 * is the plain Gson call.
 */
public class GsonInstrumentation {

    private GsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }
}
