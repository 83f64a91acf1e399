/*
 * Copies each dependency straight into the activity's fields, so those fields must be reachable
 * from this package. No checks are made, so a null argument leaves that field null.
 */
package com.welnovio.tceverywhere.video.ui.view;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;
import com.welnovio.tceverywhere.video.ui.presenter.VideoPlayerPresenter;
import com.drabelix.dal.SinclairDal;

/**
 * Sets the fields that VideoPlayerActivity takes from its component.
 */
public final class VideoPlayerActivity_MembersInjector {

    /**
     * Static helper only, never instantiated.
     */
    private VideoPlayerActivity_MembersInjector() {
    }

    public static void injectMembers(VideoPlayerActivity instance, AnalyticsTracker analytics, VideoPlayerPresenter presenter,
                                     AdobePassManager adobePassManager, DeepLinkRouter deepLinkRouter, SinclairDal dal) {
        instance.analytics = analytics;
        instance.presenter = presenter;
        instance.adobePassManager = adobePassManager;
        instance.deepLinkRouter = deepLinkRouter;
        instance.sinclairDal = dal;
    }
}
