/*
 * An event name plus a Bundle of string parameters, built up without changing the original. Each
 * with call returns a new event, and equality and hashing both go through the text form.
 */
package com.welnovio.tceverywhere.analytics;

import android.os.Bundle;

/**
 * One analytics event: a name and its parameters.
 */
public class AnalyticsEvent {

    public static final AnalyticsEvent DEEPLINK_APP_LAUNCH = new AnalyticsEvent("deeplink_app_launch");

    private final String name;
    private final Bundle params = new Bundle();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    /** This event with one more parameter. */
    public AnalyticsEvent with(String key, String value) {
        // copy keeps the subclass type with empty params, so EventKey.with still returns an
        // EventKey. putAll then carries over every earlier parameter.
        AnalyticsEvent event = copy();
        event.params.putAll(params);
        // A repeated key replaces the old value: with("a","1").with("a","2") holds only a=2.
        event.params.putString(key, value);
        return event;
    }

    /** A new event of this kind and name, without parameters. */
    protected AnalyticsEvent copy() {
        return new AnalyticsEvent(name);
    }

    public String getName() {
        return name;
    }

    public Bundle getParams() {
        return params;
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares only the name-and-Bundle text, so an EventKey and a plain
        // AnalyticsEvent with the same text are equal.
        return other instanceof AnalyticsEvent && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
