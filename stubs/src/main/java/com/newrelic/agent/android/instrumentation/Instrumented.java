// Stand-in for the New Relic Android agent's class com.newrelic.agent.android.instrumentation.Instrumented,
// which is not published on Maven Central. Only the members the project uses are declared here.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation the New Relic agent puts on classes it has instrumented. It carries no
 * members and has no effect at run time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
