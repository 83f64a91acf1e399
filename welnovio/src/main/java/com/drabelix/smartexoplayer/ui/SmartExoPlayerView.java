/*
 * Hosts an ExoPlayer video surface inside an aspect-ratio frame, with a shutter, subtitle layer,
 * overlay, ad overlay, buffering spinner and a replaceable playback-control view stacked in one
 * relative layout. The constructor reads XML attributes first, then inflates and binds the layout,
 * so the flags and button drawables exist before any child view is touched. setPlayer moves the
 * inner ComponentListener from the old player to the new one and points the player at the current
 * surface. That listener then drives the shutter, spinner, aspect ratio and subtitles, and reports
 * state and track changes. Many public methods forward to whichever control view is current, and
 * updateProgress reschedules itself every 200 ms while a progress listener is set.
 */
package com.drabelix.smartexoplayer.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.text.TextOutput;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.drabelix.smartexoplayer.OnPlayerControlsHideOnTablet;
import com.drabelix.smartexoplayer.R;
import com.drabelix.smartexoplayer.SmartExoPlayerListener;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.exception.SmartExoPlayerPlaybackException;
import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.style.SmartExoPlayerViewStyle;
import com.drabelix.smartexoplayer.style.TrackSelectorStyle;
import com.drabelix.smartexoplayer.utils.SmartTrackSelector;
import com.drabelix.smartexoplayer.utils.TrackSelector;

import java.util.List;


import com.google.android.exoplayer2.video.VideoListener;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Lint treats code in this class as targeting API 16. Because the class is final, behaviour is
 * changed through the style, control-view and listener setters rather than by subclassing.
 */
@TargetApi(16)
public final class SmartExoPlayerView extends RelativeLayout {

    /**
     * Gap between progress callbacks while the update loop runs: 200 ms gives five
     * onPlayerTimeUpdate calls per second.
     */
    private static final long timeUpdateDelayMs = 200L;
    /**
     * One listener instance shared by every player passed to setPlayer. It has to be the same
     * object, so that removing it from the old player actually detaches it.
     */
    private final ComponentListener componentListener;

    /**
     * Posted on this view's handler by updateProgress. Since run calls updateProgress again, each
     * run schedules the next, which forms the loop that removeCallbacks stops.
     */
    private final Runnable timeUpdateAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Fallback style used when setStyle receives null: black main and shutter backgrounds, with
     * the overlay colour and progress tint read from library colour resources.
     */
    public static class DefaultSmartExoPlayerViewStyle implements SmartExoPlayerViewStyle {

        /**
         * Kept so that colour resources are resolved on each getter call.
         */
        private Resources resources;

        public DefaultSmartExoPlayerViewStyle(Resources resources) {
            this.resources = resources;
        }

        @Override
        public Drawable getBackgroundDrawable() {
            // Each call builds a new drawable, so views styled from this object never share one
            // instance.
            return new ColorDrawable(Color.BLACK);
        }

        @Override
        public Drawable getShutterBackgroundDrawable() {
            return new ColorDrawable(Color.BLACK);
        }

        @Override
        public Drawable getOverlayBackgroundDrawable() {
            return new ColorDrawable(resources.getColor(R.color.smart_player_overlay_background));
        }

        @Override
        public int getProgressBarTint() {
            return resources.getColor(R.color.smart_player_progress_bar_tint);
        }
    }

    /**
     * These fields are filled by ButterKnife.bind in the constructor from the inflated layout.
     * They are null before binding and again after the binding's unbind.
     */
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.shutter_view)
    View shutterView;
    @BindView(R.id.subtitle_layout)
    SubtitleView subtitleLayout;
    @BindView(R.id.layout)
    AspectRatioFrameLayout layout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.overlay)
    View overlay;

    @BindView(R.id.ad_overlay)
    FrameLayout adOverlay;

    /**
     * Null until setPlayer receives a player; passing null to setPlayer detaches the view from the
     * previous one.
     */
    @Nullable
    private SimpleExoPlayer player;

    /**
     * Starts as a SmartPlaybackControlView from initPlayerUI and can be replaced by
     * setPlaybackControlUI. Many methods here call it without a null check, so it must exist
     * before they run.
     */
    private BasePlaybackControlView baseControlView;

    /**
     * Kept as a plain View so that setPlayer can choose between the TextureView and SurfaceView
     * attach calls. It is always inserted at index 0 of layout, so it draws behind the frame's
     * other children.
     */
    private View surfaceView;
    /**
     * Comes from the use_controller attribute, default true, and can be changed later by
     * setUseController. It decides whether touch and key events reach the control view.
     */
    private boolean useController;
    private SmartTrackSelector smartTrackSelector;
    private TrackSelector trackSelector;
    private TrackSelectorStyle trackSelectorStyle;
    private SmartExoPlayerListener.PlayerProgressListener playerProgressListener;
    private SmartExoPlayerListener.StateListener stateListener;
    private SmartExoPlayerViewStyle smartExoPlayerViewStyle;
    private Drawable playButton;
    private Drawable pauseButton;
    /**
     * Comes from use_progress, default true. When false, buffering never shows the spinner and
     * tint calls are skipped; hideProgress turns it off for later changes.
     */
    private boolean useProgress;
    /**
     * Comes from use_track_selector, default true. When false, setTrackSelector ignores its
     * argument completely.
     */
    private boolean useTrackSelector;
    /**
     * When true, onTouchEvent handles nothing, so taps no longer toggle the controls.
     */
    private boolean cantHideControls = false;

    public SmartExoPlayerView(final Context context) {
        this(context, null);
    }

    public SmartExoPlayerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters here: attributes are read before inflation, binding happens before
     * subtitleLayout and layout are used, and the control view is created before setStyle tints
     * the progress bar.
     */
    public SmartExoPlayerView(final Context context, final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children directly to it and
        // returns this view, so binding searches this view's own tree.
        final View rootView = inflater.inflate(R.layout.smart_exo_player_view, this);
        ButterKnife.bind(this, rootView);
        // A final field, so it must be assigned here. Its callbacks use the bound views, which is
        // fine because it is only attached to a player later, in setPlayer.
        this.componentListener = new ComponentListener();

        // The user's default style and text size are applied first. setCaptionStyle then replaces
        // the style part, so only the user's text size remains from this step.
        subtitleLayout.setUserDefaultStyle();
        subtitleLayout.setUserDefaultTextSize();
        setCaptionStyle(initCaptionStyle());

        // The constructor always creates a SurfaceView. Index 0 keeps the video below the other
        // children inside the aspect-ratio frame.
        surfaceView = createSurfaceView(context);
        layout.addView(surfaceView, 0);
        initPlayerUI(context);

        // Passing null makes setStyle apply DefaultSmartExoPlayerViewStyle.
        setStyle(null);
    }

    /**
     * Builds a new CaptionStyleCompat from every field of CaptionStyleCompat.DEFAULT, so the
     * result looks identical to the library default.
     */
    private CaptionStyleCompat initCaptionStyle() {
        CaptionStyleCompat defaultStyle = CaptionStyleCompat.DEFAULT;
        return new CaptionStyleCompat(defaultStyle.foregroundColor, defaultStyle.backgroundColor, defaultStyle.windowColor, defaultStyle.edgeType, defaultStyle.edgeColor, defaultStyle.typeface);
    }

    /**
     * Matches the parent in both dimensions, so it fills the aspect-ratio frame, which sizes
     * itself to the video's shape.
     */
    private SurfaceView createSurfaceView(final Context context) {
        final SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return surfaceView;
    }

    /**
     * Unset attributes fall back to defaults: the three flags become true and both button
     * drawables become null, which the null guards in setPlayButtonDrawable and
     * setPauseButtonDrawable then skip.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.SmartExoPlayerView, defStyleAttr, 0);
        useController = typedArray.getBoolean(R.styleable.SmartExoPlayerView_use_controller, true);
        useProgress = typedArray.getBoolean(R.styleable.SmartExoPlayerView_use_progress, true);
        useTrackSelector = typedArray.getBoolean(R.styleable.SmartExoPlayerView_use_track_selector, true);
        playButton = typedArray.getDrawable(R.styleable.SmartExoPlayerView_play_button);
        pauseButton = typedArray.getDrawable(R.styleable.SmartExoPlayerView_pause_button);
        // Must come after all the reads, because the TypedArray cannot be used once it is
        // recycled.
        typedArray.recycle();
    }

    /**
     * Does nothing while no control view exists.
     */
    public void addViewToHide(View view) {
        if (baseControlView != null)
            baseControlView.addViewsToHide(view);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // With a control view present, enabled controls receive each key event and disabled
        // controls fall back to normal dispatch. Without a control view, every key is reported as
        // unhandled.
        if(baseControlView!=null)
            return useController ? baseControlView.dispatchKeyEvent(event)
                    : super.dispatchKeyEvent(event);
        else return false;
    }

    public void enableCastDiscovery() {
        // Shows the cast button only when the control view supplies one; control views without a
        // route button are left as they are.
        if (baseControlView.getMediaRouteButton() != null)
            baseControlView.getMediaRouteButton().setVisibility(View.VISIBLE);
    }

    public void hideControlsDelayed() {
        // Resets to the default show duration before scheduling the hide, so a custom duration
        // from setControlShowDurationMs is replaced.
        baseControlView.setShowDurationMs(BasePlaybackControlView.DEFAULT_SHOW_DURATION_MS);
        baseControlView.hideDeferred();
    }

    /**
     * Creates the built-in control view, adds it above the children already present, and only then
     * calls initViews. setPlaybackControlUI is the path that also removes the previous control
     * view.
     */
    public void initPlayerUI(final Context context) {
        baseControlView = new SmartPlaybackControlView(context);
        this.addView(baseControlView);
        baseControlView.initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the progress loop so the posted runnable cannot fire after the view has left the
        // window.
        removeCallbacks(timeUpdateAction);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (cantHideControls) return false;
        // Only ACTION_DOWN toggles the controls. Returning true for it lets the view receive the
        // rest of the gesture, while other actions, a disabled controller or cantHideControls are
        // reported as unhandled.
        if ((!useController) || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (baseControlView.isVisible()) {
            hideControls();
        } else {
            showControls(true);
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent ev) {
        // Any trackball movement only shows the controls, passing true as isLiveMode; it never
        // hides them.
        if (!useController || baseControlView == null) {
            return false;
        }
        showControls(true);
        return true;
    }

    /**
     * Swaps in a fresh SurfaceView at the same index. The player is not reattached here, so
     * setPlayer must be called to bind the new surface.
     */
    public void recreateSurfaceView(final Context context) {
        layout.removeView(surfaceView);
        surfaceView = createSurfaceView(context);
        layout.addView(surfaceView, 0);
    }

    public void removeTimeUpdateCallback() {
        // Removal is skipped when no progress listener is set, because updateProgress only posts
        // the runnable while one exists.
        if (playerProgressListener != null) {
            removeCallbacks(timeUpdateAction);
        }
    }

    public void setCaptionStyle(CaptionStyleCompat subtitleStyle) {
        // Subtitle styling carried in the media is turned off, so only the given style is drawn.
        subtitleLayout.setApplyEmbeddedStyles(false);
        subtitleLayout.setStyle(subtitleStyle);
    }

    /**
     * Ignored when controls are disabled. The listener is not stored on this view, so it is lost
     * rather than applied later.
     */
    public void setControlClickListener(final SmartExoPlayerListener.ControlsClickListener controlClickListener) {
        if (useController) {
            baseControlView.setControlsClickListener(controlClickListener);
        }
    }

    public void setControlSeekListener(final SmartExoPlayerListener.ControlsSeekListener controlSeekListener) {
        if (useController) {
            baseControlView.setControlsSeekListener(controlSeekListener);
        }
    }

    /**
     * Unlike the other listener setters, this one is not gated by useController, only by whether a
     * control view exists.
     */
    public void setDaiVideoPlayerCallback(SmartPlayer.DaiVideoPlayerCallback daiVideoPlayerCallback) {
        if (baseControlView != null) {
            baseControlView.setDaiVideoPlayerCallback(daiVideoPlayerCallback);
        }
    }

    public void setDialogListener(final SmartExoPlayerListener.DialogListener dialogListener) {
        if (useController) {
            baseControlView.setDialogListener(dialogListener);
        }
    }

    /**
     * Rejects a control view that has no inflated view to return. It then swaps the control view
     * and reapplies the controller flag, the player and both XML button drawables, so the
     * replacement starts in the same state. Listeners, titles and other settings given to the old
     * control view are not carried over, so call this before setting them.
     */
    public void setPlaybackControlUI(BasePlaybackControlView playbackControlUI) {
        if (playbackControlUI == null || playbackControlUI.getControlView() == null)
            throw new SmartExoPlayerPlaybackException("When calling: setPlaybackControlUI on the smartExoPlayer. You Must specify your own view that's extending BasePlaybackControlView and return your inflated xml view in method: getControlView");
        this.removeView(baseControlView);
        baseControlView = playbackControlUI;
        this.addView(baseControlView.getControlView());
        baseControlView.initViews();
        setUseController(useController);
        this.setPlayButtonDrawable(playButton);
        this.setPauseButtonDrawable(pauseButton);
    }

    /**
     * Before taking the new player, removes the shared listener and the surface from the previous
     * one, so that player stops rendering here and stops firing callbacks. Passing null just
     * detaches. Without a smartTrackSelector, onTracksChanged reports nothing. The method ends by
     * handing the player to the control view, or hiding the controls if they are off.
     */
    public void setPlayer(SimpleExoPlayer newPlayer, final @Nullable SmartTrackSelector smartTrackSelector) {
        if (this.player != null) {
            this.player.removeTextOutput(componentListener);
            this.player.removeVideoListener(componentListener);
            this.player.removeListener(componentListener);
            this.player.setVideoSurface(null);
        }

        this.player = newPlayer;
        this.smartTrackSelector = smartTrackSelector;

        if (player != null) {
            // The runtime type of the surface decides which player call attaches it.
            if (surfaceView instanceof TextureView) {
                player.setVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) surfaceView);
            }
            player.addVideoListener(componentListener);
            player.addListener(componentListener);
            player.addVideoListener(componentListener);
            player.addTextOutput(componentListener);
        }
        setUseController(useController);
    }

    /**
     * Accepts any string that Color.parseColor understands, such as #FF0000 for red. A malformed
     * string throws IllegalArgumentException.
     */
    public void setProgressBarColor(final String progressBarColor) {
        this.setProgressBarColor(Color.parseColor(progressBarColor));
    }

    public void setProgressBarColor(final int color) {
        // SRC_IN keeps the spinner's shape but replaces its colour. A drawable installed later
        // through setProgressBarDrawable is not tinted by an earlier call.
        if (useProgress) {
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Null restores the default style. The style's getters are read once, in applyStyle, so
     * changes inside a style object only show after setStyle is called again.
     */
    public void setStyle(@Nullable SmartExoPlayerViewStyle smartExoPlayerViewStyle) {
        this.smartExoPlayerViewStyle = smartExoPlayerViewStyle;
        if (this.smartExoPlayerViewStyle == null) {
            this.smartExoPlayerViewStyle = new DefaultSmartExoPlayerViewStyle(getResources());
        }
        applyStyle();
    }

    /**
     * The style set by setTrackSelectorStyle must already be stored for it to apply. The selector,
     * even a null one, is then passed on to the control view's dialog setup.
     */
    public void setTrackSelector(final @Nullable TrackSelector trackSelector) {
        if (useTrackSelector) {
            this.trackSelector = trackSelector;
            if (trackSelectorStyle != null && trackSelector != null) {
                // The style is applied only when a selector was passed.
                trackSelector.setStyle(trackSelectorStyle);
            }
            baseControlView.initTrackSelectionDialog(trackSelector);
        }
    }

    public void setTrackSelectorVisible(boolean trackSelectorVisible) {
        if (useController) {
            baseControlView.setTrackSelectorVisible(trackSelectorVisible);
        }
    }

    /**
     * Turning controls off hides them and clears the control view's player. Turning them on
     * reconnects the current player, which may be null.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
        if (useController) {
            baseControlView.setPlayer(player);
        } else {
            hideControls();
            baseControlView.setPlayer(null);
        }
    }

    public void setVolumeButtonVisible(boolean volumeVisible) {
        if (useController) {
            baseControlView.setVolumeButtonVisible(volumeVisible);
        }
    }

    /**
     * Receives video, subtitle and player events for the current player and routes them to this
     * view's widgets and to the stored state listener and track selector. Callbacks with empty
     * bodies ignore their events.
     */
    private final class ComponentListener implements VideoListener, TextOutput, Player.EventListener {

        @Override
        public void onRenderedFirstFrame() {
            // The shutter hides once a frame has been drawn. Nothing in this class makes it
            // visible again.
            shutterView.setVisibility(View.GONE);
        }

        @Override
        public void onCues(final List<com.google.android.exoplayer2.text.Cue> list) {
            subtitleLayout.onCues(list);
        }

        @Override
        public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
            // Only buffering, ready and ended are handled; idle and any other state change
            // nothing.
            switch (playbackState) {
                case 2: // buffering
                    if (useProgress) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (stateListener != null) {
                        stateListener.playerStateBuffering();
                    }
                    break;
                case 4: // ended
                    if (useProgress) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (stateListener != null) {
                        stateListener.playerStateEnded();
                        removeCallbacks(timeUpdateAction);
                    }
                    break;
                case 3: // ready
                    if (useProgress) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (stateListener != null) {
                        stateListener.playerStateReady();
                    }
                    break;
            }
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height,
                                       final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
            // Multiplying by the pixel ratio corrects non-square pixels: 1440x1080 with ratio
            // 1.333 gives 1440*1.333/1080 ≈ 1.78, which is 16:9. A height of 0 falls back to 1 to
            // avoid dividing by zero, and the rotation is not used.
            float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            layout.setAspectRatio(aspectRatio);
        }

        @Override
        public void onTracksChanged(final TrackGroupArray trackGroups,
                                    final TrackSelectionArray trackSelections) {
            // Without a smartTrackSelector from setPlayer there is no track information to report.
            if (smartTrackSelector == null) {
                return;
            }
            // The same list goes first to the track selector's options and then to the state
            // listener.
            List<TrackInfo> trackInfos = smartTrackSelector.getTrackInfos(player);
            if (trackSelector != null) {
                trackSelector.onTrackOptions(trackInfos);
            }
            if (stateListener != null) {
                stateListener.playerTracksChanged(trackInfos);
            }
        }

        public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPlaybackStateChanged(int state) {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException exoPlaybackException) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        public void onRepeatModeChanged(int repeatMode) {
        }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }
    }

    public boolean areControlsVisible() {
        return baseControlView.isVisible();
    }

    public void disablePlayerOverLay() {
        // GONE also removes the overlay from layout, not just from drawing.
        overlay.setVisibility(GONE);
    }

    public void disableSeekBarSeeking() {
        baseControlView.disableSeekBarSeeking();
    }

    public void doNotHideControls() {
        baseControlView.showControls(0);
    }

    public void enableAutoProgress() {
        baseControlView.enableAutoProgress();
    }

    public void enablePlayerOverLay() {
        overlay.setVisibility(VISIBLE);
    }

    public FrameLayout getAdOverlay() {
        return adOverlay;
    }

    public long getControlsAnimationDuration() {
        return baseControlView.getControlsAnimationDuration();
    }

    public MediaRouteButton getMediaRouterButton() {
        return baseControlView.getMediaRouteButton();
    }

    public int getSecondarySeekBarProgress() {
        return baseControlView.getSecondaryProgress();
    }

    public int getSeekBarProgress() {
        return baseControlView.getProgress();
    }

    public int getVideoHeight() {
        // Returns the aspect-ratio frame's laid-out height in pixels, not the video's own height,
        // and 0 before the first layout pass.
        return layout.getHeight();
    }

    public View getVideoSurfaceView() {
        // recreateSurfaceView replaces this view, so a reference held from before that call no
        // longer shows the video.
        return surfaceView;
    }

    public void hideControls() {
        baseControlView.hide();
    }

    public void hideProgress() {
        // Only clears the flag, so later buffering changes and tint calls leave the spinner alone.
        useProgress = false;
    }

    public void setCantHideControls(boolean cantHideControls) {
        this.cantHideControls = cantHideControls;
    }

    public void setControlShowDurationMs(int newShowDurationMs) {
        // The next hideControlsDelayed call resets this back to the default duration.
        baseControlView.setShowDurationMs(newShowDurationMs);
    }

    public void setControlsAnimationDuration(long animationDurationMs) {
        baseControlView.setControlsAnimationDuration(animationDurationMs);
    }

    public void setControlsEnabled(boolean enabled) {
        baseControlView.setEnabledControls(enabled);
    }

    public void setControlsSeekEnabled(boolean enabled) {
        baseControlView.setEnabledSeek(enabled);
    }

    public void setControlsVisibilityListener(SmartExoPlayerListener.VisibilityListener visibilityListener) {
        baseControlView.setVisibilityListener(visibilityListener);
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        baseControlView.setFastForwardIncrementMs(fastForwardMs);
    }

    public void setLeftTimeIndicator(String text) {
        baseControlView.setLeftTimeIndicator(text);
    }

    public void setOnPlayerControlsHideOnTabletListener(OnPlayerControlsHideOnTablet onPlayerControlsHeideOnTabletListener) {
        baseControlView.setOnPlayerControlsHideOnTabletListener(onPlayerControlsHeideOnTabletListener);
    }

    public void setPauseButtonDrawable(Drawable drawable) {
        if (drawable != null)
            baseControlView.setPauseButtonDrawable(drawable);
    }

    public void setPlayButtonDrawable(Drawable drawable) {
        if (drawable != null)
            baseControlView.setPlayButtonDrawable(drawable);
    }

    /**
     * Storing the listener does not start the loop. With a player set, updateProgress has to be
     * called once, after which it repeats every 200 ms until it is removed or the view is
     * detached.
     */
    public void setPlayerProgressListener(SmartExoPlayerListener.PlayerProgressListener playerProgressListener) {
        this.playerProgressListener = playerProgressListener;
    }

    public void setProgress(int value) {
        baseControlView.setProgress(value);
    }

    public void setProgressBarDrawable(Drawable drawable) {
        // A null drawable is ignored and the current spinner is kept.
        if (drawable != null)
            this.progressBar.setIndeterminateDrawable(drawable);
    }

    public void setRewindIncrementMs(int rewindMs) {
        baseControlView.setRewindIncrementMs(rewindMs);
    }

    public void setRightTimeIndicator(String text) {
        baseControlView.setRightTimeIndicator(text);
    }

    public void setSecondaryProgress(int progress) {
        baseControlView.setSecondaryProgress(progress);
    }

    public void setSeekBarColor(final String seekBarIndicatorColor, final String progressColor, final String seekBarBackgroundColor) {
        // The colour strings are passed to the control view without being parsed here.
        baseControlView.setSeekBarColor(seekBarIndicatorColor, progressColor, seekBarBackgroundColor);
    }

    /**
     * May be null. It receives buffering, ready, ended and track-change calls from
     * ComponentListener.
     */
    public void setStateListener(SmartExoPlayerListener.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setSubtitlesVisibility(boolean isVisible) {
        subtitleLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTrackSelectorStyle(TrackSelectorStyle trackSelectorStyle) {
        // Used only by setTrackSelector, so set it before that call.
        this.trackSelectorStyle = trackSelectorStyle;
    }

    public void setVideoTitle(final String title) {
        baseControlView.setTitle(title);
    }

    public void showControls(boolean isLiveMode) {
        // onTouchEvent and onTrackballEvent always pass true here.
        baseControlView.show(isLiveMode);
    }

    public void updateProgress() {
        if (playerProgressListener != null) {
            // Clearing any pending run before posting keeps at most one run scheduled, so calling
            // this from outside while the loop is active does not start a second loop. Position
            // and duration come from the player in milliseconds.
            removeTimeUpdateCallback();
            playerProgressListener.onPlayerTimeUpdate(player.getCurrentPosition(),
                    player.getDuration());
            postDelayed(timeUpdateAction, timeUpdateDelayMs);
        }
    }

    private void applyStyle() {
        // The tint goes through setProgressBarColor, so it is skipped while useProgress is false.
        rootView.setBackground(smartExoPlayerViewStyle.getBackgroundDrawable());
        shutterView.setBackground(smartExoPlayerViewStyle.getShutterBackgroundDrawable());
        overlay.setBackground(smartExoPlayerViewStyle.getOverlayBackgroundDrawable());
        setProgressBarColor(smartExoPlayerViewStyle.getProgressBarTint());
    }
}
