/*
 * Keeps the player screen's window flag and view visibility in step with orientation and guide
 * state. init reads from a resource whether the device is a phone, and attach hands over the
 * views. After that, updateFullscreen and updateLayout take the current configuration, and both
 * treat only a phone in landscape as full screen. setGuideVisible only stores the flag, which
 * takes effect at the next updateLayout.
 */
package com.welnovio.tceverywhere.video.ui.view;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.analytics.AnalyticsTracker;
import com.welnovio.tceverywhere.global.utils.BorderedTextView;
import com.welnovio.tceverywhere.video.ui.presenter.VideoPlayerPresenter;
import com.drabelix.androidcore.chromecast.ChromecastPresenter;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

/**
 * Lays the player screen out for its orientation: on phones in landscape the player fills the
 * screen (no status bar, toolbar, categories or content under it); otherwise the player keeps 16:9
 * over the content, where the guide shows while it is visible.
 */
public class PlayerLayoutHelper {

    private final VideoPlayerActivity activity;
    private ViewGroup contentFrame;
    private VideoPlayerPlaybackView playbackView;
    private AspectRatioFrameLayout playerHolder;
    private RecyclerView categoriesLayout;
    private boolean smartPhone;
    /**
     * Starts true, so the guide content shows until it is hidden.
     */
    private boolean guideVisible = true;

    public PlayerLayoutHelper(VideoPlayerActivity activity, VideoPlayerPresenter presenter, AnalyticsTracker analytics) {
        this.activity = activity;
    }

    public void init() {
        // Must run before the update methods. Until then smartPhone is false and no layout counts
        // as full screen.
        smartPhone = activity.getResources().getBoolean(R.bool.smart_phone);
    }

    public void attach(ViewGroup contentFrame, VideoPlayerPlaybackView playbackView, BorderedTextView guideToggleButton,
                       AspectRatioFrameLayout playerHolder, RecyclerView categoriesLayout) {
        this.contentFrame = contentFrame;
        this.playbackView = playbackView;
        this.playerHolder = playerHolder;
        this.categoriesLayout = categoriesLayout;
    }

    private boolean isLandscape(Configuration configuration) {
        // A null configuration falls back to the activity's current one, so callers may pass null.
        Configuration c = configuration != null ? configuration : activity.getResources().getConfiguration();
        return c.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Phones in landscape show the player full screen. */
    public void updateFullscreen(Configuration configuration) {
        boolean fullscreen = smartPhone && isLandscape(configuration);
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setToolbarVisible(!fullscreen);
        if (playbackView != null) {
            // The playback view is told about landscape even on tablets, where the window stays
            // out of full screen.
            playbackView.setLandscape(isLandscape(configuration));
        }
    }

    public void updateLayout(Configuration configuration, boolean force) {
        // Nothing is laid out until attach supplies the player holder.
        if (playerHolder == null) {
            return;
        }
        boolean fullscreen = smartPhone && isLandscape(configuration);
        playerHolder.setResizeMode(fullscreen ? AspectRatioFrameLayout.RESIZE_MODE_FILL
                : AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        // In full screen the ratio is left alone unless forced.
        if (!fullscreen || force) {
            playerHolder.setAspectRatio(16f / 9f);
        }
        // Reads as fullscreen || (!guideVisible && feed content). For example, a tablet with the
        // guide hidden on content that is not a feed still shows the frame.
        contentFrame.setVisibility(fullscreen || !guideVisible && activity.isFeedContent() ? View.GONE : View.VISIBLE);
        if (categoriesLayout != null && fullscreen) {
            categoriesLayout.setVisibility(View.GONE);
        }
        if (playbackView != null) {
            // The view shows the guide only for feed content with the guide switched on.
            playbackView.setGuideVisibleFromExt(guideVisible && activity.isFeedContent());
        }
    }

    public void setGuideVisible(boolean guideVisible) {
        this.guideVisible = guideVisible;
    }

    public boolean isGuideVisible() {
        return guideVisible;
    }

    public boolean isCastingActive() {
        return ChromecastPresenter.getInstance().isChromecastConnected();
    }
}
