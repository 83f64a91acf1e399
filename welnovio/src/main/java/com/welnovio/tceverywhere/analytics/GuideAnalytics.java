/*
 * Factory methods for the guide's events. Each returns a new event with at most one parameter,
 * keyed by what that event names.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * The events of the guide.
 */
public final class GuideAnalytics {

    private GuideAnalytics() {
    }

    public static AnalyticsEvent channelSelected(String channelId) {
        return new AnalyticsEvent("guide_channel_selected").with("channel", channelId);
    }

    public static AnalyticsEvent eventClicked(String eventId) {
        return new AnalyticsEvent("guide_event_clicked").with("event", eventId);
    }

    public static AnalyticsEvent dayChanged(String title) {
        return new AnalyticsEvent("guide_day_changed").with("day", title);
    }

    public static AnalyticsEvent viewDestroyed() {
        return new AnalyticsEvent("guide_closed_view");
    }

    public static AnalyticsEvent guideClosed() {
        return new AnalyticsEvent("guide_closed");
    }

    /** The event of the last row's current programme being shown; equal keys are reported once. */
    public static EventKey currentEventKey(String eventId) {
        // The cast holds because EventKey.copy keeps the subclass through with. Two calls with the
        // same event id give equal events, since equality compares name and parameters.
        return (EventKey) new EventKey("guide_bottom_reached").with("event", eventId);
    }
}
