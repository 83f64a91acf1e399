/*
 * Copies the analytics tracker, deep-link router and dal into MainActivity's package-visible
 * fields in one static call; the private constructor keeps the class from being instantiated.
 */
package com.welnovio.tceverywhere.global.ui.view;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.drabelix.dal.SinclairDal;

/**
 * Sets the fields that MainActivity takes from its component.
 */
public final class MainActivity_MembersInjector {

    private MainActivity_MembersInjector() {
    }

    public static void injectMembers(MainActivity instance, AnalyticsTracker analytics, DeepLinkRouter deepLinkRouter,
                                     SinclairDal dal) {
        instance.analytics = analytics;
        instance.deepLinkRouter = deepLinkRouter;
        instance.dal = dal;
    }
}
