/*
 * Lists the callbacks and queries the player screen answers. They cover results of loading
 * teasers, channel status and DRM, playback events, and requests to show or hide progress, the
 * guide, the overlay and the up-next panel.
 */
package com.welnovio.tceverywhere.video.ui.view;

import android.content.Context;
import android.view.ViewGroup;

import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;

/**
 * The player screen as its presenter sees it: what was loaded (documents, channel status, DRM
 * validation, the next teaser) and what happened in playback.
 */
public interface PlaybackListener {

    /**
     * Gives the caller the screen's context and the view group that the guide is placed into.
     */
    Context getContext();

    ViewGroup getGuideContainer();

    /** A teaser's document or a channel's status came back; a null teaser means it failed. */
    void onTeaserLoaded(ApiTeaserModel teaserModel, String error, boolean isMvpdTokenRequested);

    /**
     * Takes the same arguments as onTeaserLoaded.
     */
    void onTeaserReloaded(ApiTeaserModel teaserModel, String error, boolean isMvpdTokenRequested);

    /** The DRM validation's answer; null when it failed. */
    void onDrmValidated(DrmValidateResponse drmValidateResponse);

    /** The teaser that plays after this one; null when there is none. */
    void onNextTeaserLoaded(ApiTeaserModel teaserModel);

    void setTeaser(ApiTeaserModel teaserModel);

    void onApiConflict(String message);

    void onStreamUrlMissing();

    void onPlayerSetup();

    void onPlayerInitialized();

    void onPlaybackStarted();

    void onPlaybackCompleted();

    /**
     * Failures come as a message string alone, unlike onTeaserLoaded, which pairs the error with
     * the teaser.
     */
    void onError(String error);

    void showDialog(Context context, String title, String message);

    boolean isPlayerActive();

    boolean isCastingEnabled();

    void showProgress();

    void hideProgress();

    void showGuide();

    void hideGuide();

    void onLiveContentShown();

    void toggleOrientation();

    void onSubscribeClicked();

    void onSignInClicked();

    void onRestrictionButtonClicked();

    void showIxleLor();

    void hideIxleLor();

    void showUpNext();

    void hideUpNextIfVisible();

    /** The playback time left before the end, while the up-next panel counts down. */
    void onUpNextCountdown(long position);

    /** How long before the end of a video the up-next panel shows. */
    long getUpNextOffsetMillis();
}
