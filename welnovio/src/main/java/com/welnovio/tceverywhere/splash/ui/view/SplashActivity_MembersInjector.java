/*
 * Copies six already-built collaborators into the matching fields of a SplashActivity in one
 * static call; the class keeps no state and cannot be instantiated.
 */
package com.welnovio.tceverywhere.splash.ui.view;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.analytics.EventTracker;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.splash.ConfigLoader;
import com.welnovio.tceverywhere.splash.ui.presenter.SplashPresenter;

/**
 * Sets SplashActivity's @Inject fields.
 */
public final class SplashActivity_MembersInjector {

    private SplashActivity_MembersInjector() {
    }

    /**
     * Plain assignments with no null checks, so any null passed in lands in the field; fields the
     * activity reads before this call stay at their default null.
     */
    public static void injectMembers(SplashActivity instance, SplashPresenter splashPresenter, EventTracker eventTracker,
                                     AdobePassManager adobePassManager, AnalyticsTracker analyticsTracker,
                                     DeepLinkRouter deepLinkRouter, ConfigLoader configLoader) {
        instance.splashPresenter = splashPresenter;
        instance.eventTracker = eventTracker;
        instance.adobePassManager = adobePassManager;
        instance.analyticsTracker = analyticsTracker;
        instance.deepLinkRouter = deepLinkRouter;
        instance.configLoader = configLoader;
    }
}
