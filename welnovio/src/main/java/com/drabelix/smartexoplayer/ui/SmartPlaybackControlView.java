/*
 * Supplies a playback control overlay whose widgets come from one inflated layout. Each
 * constructor inflates that layout into this view, binds the child views to the annotated fields
 * and leaves the view hidden. The overridden getters then hand those widgets to the base class.
 * show and hide forward to the base class's showControls and hideControls, with show using the
 * base class's default duration. The top control row takes its layout direction from the current
 * configuration, so it follows right-to-left locales.
 */
package com.drabelix.smartexoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabelix.smartexoplayer.view.DurationBar;

import com.drabelix.smartexoplayer.R;

public class SmartPlaybackControlView extends BasePlaybackControlView {
    /**
     * inflate is given this as its parent, so it attaches the layout and returns this view itself;
     * getControlView therefore hands back the container, not the layout's root child.
     */
    private View smartControlView;

    @BindView(1953) ImageView playButton;
    @BindView(1954) FrameLayout playButtonFrame;
    @BindView(2047) TextView time;
    @BindView(2048) TextView timeCurrent;
    @BindView(1872) DurationBar progressBar;
    @BindView(2049) TextView title;
    @BindView(1686) ImageView backButton;
    @BindView(2080) ImageView volumeButton;
    @BindView(2059) ImageView tracksButton;
    @BindView(1871) MediaRouteButton mediaRouteButton;
    @BindView(2057) RelativeLayout topControls;
    @BindView(1694) RelativeLayout bottomControls;

    public SmartPlaybackControlView(Context context) {
        super(context);
        init();
    }

    public SmartPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: bind looks views up in the hierarchy that inflate has just added, and
     * topControls stays null until bind has run.
     */
    private void init() {
        smartControlView = LayoutInflater.from(getContext()).inflate(R.layout.smart_playback_control_view, this);
        ButterKnife.bind(this);
        // Starts hidden; nothing is visible until show, or the base class, makes it so.
        setVisibility(GONE);
        // Only the top row is mirrored. For example, under an Arabic locale the direction is RTL
        // and the top row lays out right to left, while the bottom row keeps whatever its layout
        // sets.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            topControls.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            topControls.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected View getControlView() {
        return smartControlView;
    }

    @Override
    public void hide() {
        hideControls();
    }

    @Override
    public void show() {
        showControls(DEFAULT_SHOW_DURATION_MS);
    }

    @Override
    protected View getBackButton() {
        return backButton;
    }

    @Override
    protected TextView getTitleView() {
        return title;
    }

    @Override
    protected ImageView getPlayButton() {
        return playButton;
    }

    @Override
    protected FrameLayout getPlayButtonFrame() {
        return null;
    }

    @Override
    protected DurationBar getProgressbar() {
        return progressBar;
    }

    @Override
    protected TextView getCurrentTimeView() {
        return timeCurrent;
    }

    @Override
    protected TextView getTimeView() {
        return time;
    }

    @Override
    protected ImageView getVolumeButton() {
        return volumeButton;
    }

    /**
     * The binding treats this view as optional, so the result may be null when the layout has no
     * media route button; callers must check.
     */
    @Override
    public MediaRouteButton getMediaRouteButton() {
        return mediaRouteButton;
    }

    @Override
    protected ImageView getTracksButton() {
        return tracksButton;
    }
}
