/*
 * Hands a VideoVideoDetailFragment its presenter by writing the field directly, so the field must
 * be visible from this package.
 */
package com.welnovio.tceverywhere.videodetail.ui.view;

import com.welnovio.tceverywhere.videodetail.ui.presenter.VideoDetailPresenter;

/**
 * Sets the field that VideoVideoDetailFragment takes from the application component.
 */
public final class VideoVideoDetailFragment_MembersInjector {

    private VideoVideoDetailFragment_MembersInjector() {
    }

    /**
     * Overwrites any presenter already set, and a null presenter is stored as given.
     */
    public static void injectMembers(VideoVideoDetailFragment instance, VideoDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}
