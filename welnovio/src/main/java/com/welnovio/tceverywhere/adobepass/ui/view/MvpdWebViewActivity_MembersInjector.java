/*
 * Writes the AdobePassManager and AnalyticsTracker passed to injectMembers straight into
 * MvpdWebViewActivity's fields.
 */
package com.welnovio.tceverywhere.adobepass.ui.view;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;

/**
 * Sets MvpdWebViewActivity's @Inject fields.
 */
public final class MvpdWebViewActivity_MembersInjector {

    private MvpdWebViewActivity_MembersInjector() {
    }

    /**
     * Earlier field values are replaced without null checks. The class holds no state, and its
     * private constructor prevents instances.
     */
    public static void injectMembers(MvpdWebViewActivity instance, AdobePassManager adobePassManager,
                                     AnalyticsTracker analytics) {
        instance.adobePassManager = adobePassManager;
        instance.analytics = analytics;
    }
}
