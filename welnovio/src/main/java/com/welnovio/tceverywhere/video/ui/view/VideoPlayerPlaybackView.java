/*
 * Player control overlay that decides when the controls appear and hide, based on phone or tablet,
 * live or on-demand content, and guide state. init inflates a data-bound layout, binds the views
 * and drawables, and gives the layout a PlaybackController that holds caption, cast, footer and
 * interaction state. show() arranges the controls for the current mode and starts a hide timer;
 * the timer calls hideIfIdle, and hide() takes a phone path or a tablet path. The host sets the
 * seeking, doNotHide, guideVisible, liveContent and videoFinished flags that those paths read, and
 * UI events go out through PlaybackEventListener.
 */
package com.welnovio.tceverywhere.video.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.welnovio.tceverywhere.R;
import com.drabelix.smartexoplayer.OnPlayerControlsHideOnTablet;
import com.drabelix.smartexoplayer.ui.BasePlaybackControlView;
import com.drabelix.smartexoplayer.view.DurationBar;

import com.welnovio.tceverywhere.databinding.VideoPlayerPlaybackViewBinding;
import com.welnovio.tceverywhere.video.ui.model.FooterData;
import com.welnovio.tceverywhere.video.ui.presenter.PlaybackController;

public class VideoPlayerPlaybackView extends BasePlaybackControlView {

    /**
     * Must be set before the caption or screen-size controls are tapped, since their click
     * handlers call it directly.
     */
    private PlaybackEventListener eventListener;
    private OnPlayerControlsHideOnTablet controlsHideListener;

    private Context context;
    private View controlView;
    private VideoPlayerPlaybackViewBinding binding;
    private PlaybackController playbackController;

    /**
     * Replaced on every scheduleHide call; cancelHideTimer removes only the runnable currently
     * stored here.
     */
    private Handler hideHandler;
    private Runnable hideRunnable;

    /**
     * seeking and doNotHide block the timer-driven hide, guideVisible blocks hide on phones, and
     * videoFinished keeps controls up on phones and for on-demand video on tablets.
     */
    private boolean seeking;
    private boolean doNotHide;
    private boolean liveContent;
    private boolean guideVisible;
    private boolean videoFinished;

    @BindView(R.id.play_controls)
    FrameLayout playControls;
    @BindView(R.id.cast_button)
    ViewGroup castButton;
    @BindView(R.id.screen_size_toggle_wrap)
    ViewGroup screenSizeToggleWrap;
    @BindView(R.id.cc_toggle_wrap)
    ViewGroup ccToggleWrap;
    @BindView(R.id.cc_toggle)
    ImageView ccToggle;
    @BindView(R.id.screen_size_toggle)
    ImageView screenSizeToggle;
    @BindView(R.id.sound_button)
    ImageView soundButton;
    @BindView(R.id.play_pause_button)
    ImageView playPauseButton;
    @BindView(R.id.time_text)
    LinearLayout timeTextLayout;
    @BindView(R.id.forward_slash)
    TextView forwardSlash;
    @BindView(R.id.right_time)
    TextView rightTime;
    @BindView(R.id.left_time)
    TextView leftTime;
    @BindView(R.id.seekbar)
    DurationBar seekBar;
    @BindView(R.id.video_title_wrapper)
    ViewGroup videoTitleWrapper;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.footer_controls)
    ViewGroup footerControls;
    @BindView(R.id.footer_controls_text)
    TextView footerControlsText;
    @BindView(R.id.bottom_controls)
    ViewGroup bottomControls;
    @BindBool(R.bool.smart_phone)
    boolean smartPhone;
    @BindDrawable(R.drawable.pause_circle_outline)
    Drawable pauseDrawable;
    @BindDrawable(R.drawable.icon_ios_music_play)
    Drawable startDrawable;

    public VideoPlayerPlaybackView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // The controller is given a callback that does nothing.
        playbackController = new PlaybackController(context, VideoPlayerPlaybackView::doNothing);
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.video_player_playback_view,
                this, true);
        // startDrawable and pauseDrawable are filled by the ButterKnife bind, so binding has to
        // come before the drawable setters below.
        controlView = binding.getRoot().getRootView();
        ButterKnife.bind(controlView);
        binding.setController(playbackController);
        setPlayButtonDrawable(startDrawable);
        setPauseButtonDrawable(pauseDrawable);

        // The overlay starts hidden with its play controls hidden; setVideoTitles makes it visible
        // for on-demand video on tablets.
        setVisibility(View.GONE);
        hidePlayControls();
        setUpClickListeners();
    }

    /**
     * Notifies the listener before hiding, then marks the guide closed so guideVisible no longer
     * blocks hide().
     */
    private void hideGuideControls() {
        if (eventListener != null) {
            eventListener.onGuideHidden();
        }
        hideControls();
        guideVisible = false;
    }

    /**
     * Phone path: live and on-demand content both end in hideControls, but a finished video keeps
     * its controls on screen.
     */
    private void autoHideControls() {
        if (videoFinished) {
            return;
        }
        if (liveContent) {
            hideControls();
        } else {
            hideControlsNow();
        }
    }

    /**
     * Tablet path: live content also closes the guide and tells the tablet hide listener;
     * on-demand content is hidden unless the video has finished.
     */
    private void hideControlsForTablet() {
        if (liveContent) {
            hideGuideControls();
            if (controlsHideListener != null) {
                controlsHideListener.onControlsHide();
            }
        } else if (!videoFinished) {
            hideControlsNow();
        }
    }

    /**
     * Timer callback: while the user seeks or doNotHide is set, the hide is dropped rather than
     * postponed, and a later show or resetHideTimer has to schedule a new one.
     */
    private void hideIfIdle() {
        if (!seeking && !doNotHide) {
            hide();
        }
    }

    private void onCcToggleClicked(View v) {
        playbackController.toggleCaptions();
        eventListener.onCaptionsToggled(playbackController.isCaptionsOn());
    }

    private void setUpClickListeners() {
        if (screenSizeToggleWrap != null) {
            screenSizeToggleWrap.setOnClickListener(this::onScreenSizeToggleClicked);
        }
        if (ccToggleWrap != null) {
            ccToggleWrap.setOnClickListener(this::onCcToggleClicked);
        }
    }

    private void showGuide() {
        if (eventListener != null) {
            eventListener.onGuideShown();
        }
        guideVisible = true;
    }

    /**
     * anchorLayout's layout params must be RelativeLayout.LayoutParams or the cast throws;
     * layoutToBeAnchored only supplies its id, and a null on either side skips the call.
     */
    public void alignAbove(View anchorLayout, View layoutToBeAnchored) {
        if (anchorLayout != null && layoutToBeAnchored != null) {
            RelativeLayout.LayoutParams anchorParams =
                    (RelativeLayout.LayoutParams) anchorLayout.getLayoutParams();
            anchorParams.addRule(RelativeLayout.ABOVE, layoutToBeAnchored.getId());
            anchorLayout.setLayoutParams(anchorParams);
        }
    }

    /**
     * The view must be non-null and sit in a RelativeLayout, or the cast fails.
     */
    public void alignToBottom(View toBeAligned) {
        RelativeLayout.LayoutParams anchorParams =
                (RelativeLayout.LayoutParams) toBeAligned.getLayoutParams();
        anchorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toBeAligned.setLayoutParams(anchorParams);
    }

    public void cancelHideTimer() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    protected void hide() {
        // On phones an open guide keeps the controls up, and the listener is not notified in that
        // case.
        if (smartPhone && guideVisible) {
            return;
        }
        if (eventListener != null) {
            eventListener.onControlsHide();
        }
        cancelHideTimer();
        if (smartPhone) {
            autoHideControls();
        } else {
            hideControlsForTablet();
        }
    }

    @Override
    protected View getControlView() {
        return controlView;
    }

    @Override
    protected FrameLayout getPlayButtonFrame() {
        return playControls;
    }

    @Override
    protected ImageView getPlayButton() {
        return playPauseButton;
    }

    @Override
    protected androidx.mediarouter.app.MediaRouteButton getMediaRouteButton() {
        return null;
    }

    @Override
    protected TextView getTitleView() {
        return videoTitle;
    }

    @Override
    protected View getBackButton() {
        return null;
    }

    @Override
    protected ImageView getVolumeButton() {
        return soundButton;
    }

    @Override
    protected ImageView getTracksButton() {
        return null;
    }

    @Override
    protected TextView getCurrentTimeView() {
        return leftTime;
    }

    @Override
    protected TextView getTimeView() {
        return rightTime;
    }

    @Override
    protected DurationBar getProgressbar() {
        return seekBar;
    }

    public void setUpCastButton() {
        if (castButton != null) {
            androidx.mediarouter.app.MediaRouteButton mediaRouteButton =
                    castButton.findViewById(R.id.media_route_button);
            if (mediaRouteButton != null) {
                // Show the cast button
                mediaRouteButton.setVisibility(View.VISIBLE);
                playbackController.setCastAvailable(true);
                CastButtonFactory.setUpMediaRouteButton(
                        context.getApplicationContext(), mediaRouteButton);
            }
        }
    }

    /**
     * Creates a new handler and runnable on every call without removing the previous one, so
     * callers cancel first, as resetHideTimer and show() do.
     */
    public void scheduleHide(int milliSeconds) {
        hideHandler = new Handler();
        hideRunnable = this::hideIfIdle;
        hideHandler.postDelayed(hideRunnable, milliSeconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending hide keeps it from running after the view has left the window.
        cancelHideTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Passing true hides the total time and its slash; false leaves both as they are and does not
     * show them again.
     */
    public void setDurationVisibility(boolean allowDurationChange) {
        if (allowDurationChange) {
            rightTime.setVisibility(View.GONE);
            forwardSlash.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnabledControls(boolean enable) {
        // Forwards only real changes, so repeated calls with the same value do nothing.
        if (enable != isEnabledControls()) {
            super.setEnabledControls(enable);
        }
    }

    public void setFooterControlsVisibility(boolean visible) {
        if (liveContent) {
            // 0 and 8 are the values of View.VISIBLE and View.GONE, matching the bottomControls
            // visibility set next; on-demand content ignores this call.
            playbackController.setFooterVisibility(visible ? 0 : 8);
            bottomControls.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On phones the pending hide is cancelled so the controls stay up while the guide is open, and
     * hide() returns early in that state as well.
     */
    public void setGuideVisibleFromExt(boolean guideVisible) {
        this.guideVisible = guideVisible;
        if (smartPhone) {
            cancelHideTimer();
        }
    }

    public void setLiveContent(boolean liveContent) {
        this.liveContent = liveContent;
        updateFooterLayout();
    }

    @Override
    protected void show(boolean enabledControls) {
        // On tablets with live content, a show call with disabled controls is ignored.
        if (!enabledControls && liveContent && !smartPhone) {
            return;
        }
        super.show(enabledControls);
    }

    public void resetHideTimer() {
        cancelHideTimer();
        // Restarts the countdown: the prior pending hide is removed, then a new one is posted for
        // DEFAULT_SHOW_DURATION_MS.
        scheduleHide(DEFAULT_SHOW_DURATION_MS);
    }

    public void updateFooterLayout() {
        // Live: runs only when the footer row exists in the layout; the row is hidden, the control
        // view is anchored above the host's footer container and the video footer is pinned to the
        // bottom.
        if (liveContent) {
            if (footerControls != null) {
                footerControls.setVisibility(View.GONE);
                // Anchor the controls above the external footer container, if there is one
                if (eventListener != null) {
                    alignAbove(controlView, eventListener.getFooterContainer());
                }
                alignToBottom(getVideoFooter());
            }
        } else {
            // On-demand: the bottom controls sit above the footer row when there is one, otherwise
            // at the bottom of the parent.
            if (footerControls != null) {
                footerControls.setVisibility(View.VISIBLE);
                alignAbove(bottomControls, footerControls);
            } else {
                alignToBottom(bottomControls);
            }
        }
    }

    public void setVideoTitles(String titleVideo, String footerControlsTitle) {
        if (videoTitle != null) {
            // A null title hides the whole title wrapper instead of showing empty text.
            if (titleVideo != null) {
                videoTitle.setText(titleVideo);
            } else {
                videoTitleWrapper.setVisibility(View.GONE);
            }
        }
        if (footerControlsText != null) {
            if (footerControlsTitle != null) {
                footerControlsText.setText(footerControlsTitle);
            } else {
                // Without a footer title the footer row is hidden, and for on-demand content the
                // bottom controls move down into its place.
                footerControls.setVisibility(View.GONE);
                if (!liveContent) {
                    alignToBottom(bottomControls);
                }
            }
        }
        // Tablets playing on-demand video show the overlay right away and start the hide timer.
        if (!liveContent && !smartPhone) {
            setVisibility(View.VISIBLE);
            resetHideTimer();
        }
    }

    @Override
    protected void show() {
        // The host can veto showing, and then nothing changes, not even the timer.
        if (eventListener != null && !eventListener.isControlsAllowed()) {
            return;
        }
        // Phone live: the time text and seek bar are hidden and the footer is shown.
        if (smartPhone && liveContent) {
            timeTextLayout.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            setFooterControlsVisibility(true);
        } else if (liveContent) {
            videoTitleWrapper.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            timeTextLayout.setVisibility(View.GONE);
            setFooterControlsVisibility(true);
            showGuide();
        } else {
            // On-demand: a previous doNotHide is cleared so that the new timer is able to hide the
            // controls.
            setDoNotHide(false);
            updatePlayControlsVisibility();
        }
        // Every mode that gets this far ends the same way: bottom row visible, old timer removed,
        // controls shown, new timer posted.
        bottomControls.setVisibility(View.VISIBLE);
        cancelHideTimer();
        showControls(0);
        scheduleHide(DEFAULT_SHOW_DURATION_MS);
    }

    public int getHideMilliseconds() {
        return DEFAULT_SHOW_DURATION_MS;
    }

    private void hideControlsNow() {
        hideControls();
    }

    private static void doNothing() {

    }

    private void onScreenSizeToggleClicked(View view) {
        eventListener.onScreenSizeToggled();
    }

    public void updatePlayControlsVisibility() {
        // Play controls appear only for on-demand content.
        playControls.setVisibility(liveContent ? View.GONE : View.VISIBLE);
    }

    public void refreshCaptions() {
        playbackController.refreshCaptions();
    }

    public void setEventListener(PlaybackEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ViewGroup getVideoFooter() {
        return binding.videoFooter;
    }

    public void setInteractionEnabled(boolean interactionEnabled) {
        playbackController.setInteractionEnabled(interactionEnabled);
    }

    public void hidePlayControls() {
        playControls.setVisibility(View.GONE);
    }

    public boolean isFooterVisible() {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return binding.videoFooter.getVisibility() == View.VISIBLE;
    }

    public void setDoNotHide(boolean doNotHide) {
        this.doNotHide = doNotHide;
    }

    public void setEventTitle(String titleEvent) {
        playbackController.setEventTitle(titleEvent);
    }

    public void setFootersData(FooterData footersData) {
        playbackController.setFootersData(footersData);
    }

    public void setLandscape(boolean landscape) {
        playbackController.setLandscape(landscape);
    }

    @Override
    protected void setOnPlayerControlsHideOnTabletListener(
            OnPlayerControlsHideOnTablet listener
    ) {
        this.controlsHideListener = listener;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void setSoundTurnedOn(boolean soundTurnedOn) {
        playbackController.setSoundTurnedOn(soundTurnedOn);
    }

    public void setVideoFinished(boolean videoFinished) {
        this.videoFinished = videoFinished;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Host callbacks: getFooterContainer feeds the live footer layout, isControlsAllowed can block
     * show(), and the rest report guide, hide, screen-size and caption events.
     */
    public interface PlaybackEventListener {

        ViewGroup getFooterContainer();

        void onGuideHidden();

        void onGuideShown();

        void onControlsHide();

        void onScreenSizeToggled();

        void onCaptionsToggled(boolean captionsTurnedOn);

        boolean isControlsAllowed();
    }
}
