/*
 * Builds the two leave-screen events, screen_back and screen_up. Both put the screen's title under
 * the key screen, so they can be grouped by screen.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * The events of leaving a screen.
 */
public final class ScreenEvents {

    private ScreenEvents() {
    }

    /** Left with the system's Back. */
    public static AnalyticsEvent backEvent(String screenTitle) {
        return new AnalyticsEvent("screen_back").with("screen", screenTitle);
    }

    /** Left with the toolbar's Up, or by finishing what it was for. */
    public static AnalyticsEvent upEvent(String screenTitle) {
        return new AnalyticsEvent("screen_up").with("screen", screenTitle);
    }
}
