/*
 * Overrides copy so that with returns an EventKey, which lets callers cast the result of with back
 * to EventKey.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * An event named by its key alone.
 */
public class EventKey extends AnalyticsEvent {

    public EventKey(String key) {
        super(key);
    }

    @Override
    protected AnalyticsEvent copy() {
        return new EventKey(getName());
    }
}
