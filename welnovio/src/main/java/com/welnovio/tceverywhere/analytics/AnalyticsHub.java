package com.welnovio.tceverywhere.analytics;

/**
 * Hears that the account changed (BaseApplication calls refresh); no analytics here keeps user
 * properties from it.
 */
public final class AnalyticsHub {

    private static final AnalyticsHub INSTANCE = new AnalyticsHub();

    private AnalyticsHub() {
    }

    public static AnalyticsHub getInstance() {
        return INSTANCE;
    }

    public void refresh() {
    }
}
