/*
 * Builds a menu_drawer_opened event that carries the given label under the key label.
 */
package com.welnovio.tceverywhere.analytics;

/**
 * The events of the drawer menu.
 */
public final class MenuAnalytics {

    private MenuAnalytics() {
    }

    public static AnalyticsEvent drawerOpened(String label) {
        return new AnalyticsEvent("menu_drawer_opened").with("label", label);
    }
}
