// Stand-in for the New Relic Android agent's class
// com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation, which is not published on
// Maven Central. Only the members the project uses are declared here.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

/**
 * The agent's build step routes JSONObject calls through here to time them; without the agent
 * each call is the plain JSONObject call.
 */
public class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }
}
