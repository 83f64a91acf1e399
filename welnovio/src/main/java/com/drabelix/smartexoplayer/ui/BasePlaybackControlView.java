/*
 * Provides an abstract FrameLayout base for ExoPlayer playback controls whose subclasses supply
 * the widgets through the abstract getters. initViews must run once those widgets exist: it caches
 * them and wires them to one shared ComponentListener. setPlayer attaches that listener to the
 * player. Player events, seek bar drags, button clicks and device volume changes then flow through
 * the listener into the update methods or out to the app's callbacks. Two runnables posted on this
 * view drive a self-rescheduling progress refresh and a deferred auto-hide, and both are cancelled
 * when the controls hide or the view detaches.
 */
package com.drabelix.smartexoplayer.ui;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.drabelix.smartexoplayer.OnPlayerControlsHideOnTablet;
import com.drabelix.smartexoplayer.SmartExoPlayerListener;
import com.drabelix.smartexoplayer.SmartPlayer;
import com.drabelix.smartexoplayer.utils.EndAnimatorListener;
import com.drabelix.smartexoplayer.utils.SeekbarDrawer;
import com.drabelix.smartexoplayer.utils.StartAnimatorListener;
import com.drabelix.smartexoplayer.utils.TrackSelector;
import com.drabelix.smartexoplayer.utils.VolumeControlsHelper;
import com.drabelix.smartexoplayer.view.DurationBar;

import java.util.Formatter;
import java.util.List;

import com.google.android.exoplayer2.util.Util;

import com.drabelix.smartexoplayer.R;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.source.TrackGroupArray;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * Subclasses may return null for any widget getter; initViews skips wiring null track, back,
 * volume, progress and play-frame views, and the title and time setters skip null views too.
 */
public abstract class BasePlaybackControlView extends FrameLayout {
    /**
     * The default duration in milliseconds that the player will rewind when the rewind button is clicked.
     */
    public static final int DEFAULT_REWIND_MS = 5000;
    /**
     * The default duration in milliseconds that the player will fast forward when the fast forward
     * button is clicked.
     */
    public static final int DEFAULT_FAST_FORWARD_MS = 15000;
    /**
     * The default duration in milliseconds that the controls stay shown before they are hidden.
     */
    public static final int DEFAULT_SHOW_DURATION_MS = 5000;

    /**
     * The maximum value of the progress bar.
     */
    private static final int PROGRESS_BAR_MAX = 1000;
    /**
     * The maximum {@link Player#getCurrentPosition()} at which the previous button seeks to the
     * previous window. If the current position is larger, the current window is restarted instead.
     */
    private static final long MAX_POSITION_FOR_SEEK_TO_PREVIOUS = 3000;

    /**
     * Marks an unknown duration.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Alpha targets for the show and hide fades applied to this view and to viewToHide.
     */
    private static final float VIEW_VISIBLE = 1.0f;
    private static final float VIEW_INVISIBLE = 0.0f;

    //==============================================================================================
    //
    // Fields
    //
    //==============================================================================================

    protected final ComponentListener componentListener;

    private ImageView tracksButton;
    private VolumeControlsHelper volumeControlsHelper;
    private View backButton;
    /**
     * Single companion view that fades in and out with the controls; addViewsToHide replaces it
     * rather than adding to a list.
     */
    private View viewToHide;
    private Context context;
    private Drawable playButtonDrawable;
    private Drawable pauseButtonDrawable;
    private TrackSelector trackSelector;
    /**
     * Shared output buffer of formatter; stringForTime clears it before every format because
     * Formatter appends.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Scratch window that next() and previous() fill through Timeline.getWindow before reading its
     * flags.
     */
    private Timeline.Window currentWindow;
    private ExoPlayer player;

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, updateProgress leaves the
     * thumb and current-time text to the user's drag.
     */
    private boolean dragging;
    /**
     * Set by setTrackSelectorVisible; when true it forces the tracks button GONE in
     * setTrackSelectorVisibleInternal.
     */
    private boolean trackButtonHiddenByApp;
    /**
     * When false, releasing the seek bar performs no seek and the bar is reset to the player
     * position instead.
     */
    private boolean enabledSeek;
    /**
     * When false, media keys fall through to default handling and clicks only restart the
     * auto-hide timer.
     */
    private boolean enabledControls;
    /**
     * Each auto-update flag is cleared when the app writes that value by hand, so the periodic
     * refresh stops overwriting it; only enableAutoProgress turns all four back on.
     */
    private boolean autoUpdateTime = true;
    private boolean autoUpdateTimeCurrent = true;
    private boolean autoUpdateProgress = true;
    private boolean autoUpdateSecondaryProgress = true;

    /**
     * Delay used by hideDeferred; zero or negative disables auto-hide. showControls overwrites it
     * with its argument.
     */
    private int showDurationMs;
    private int rewindMs;
    private int fastForwardMs;

    /**
     * Length in milliseconds of every alpha fade started by showControls and hideControls.
     */
    private long controls_animation_duration = 350;

    private TextView time;
    private TextView timeCurrent;
    private DurationBar progressBar;
    private ImageView playButton;
    private ImageView volumeButton;
    @Nullable
    private FrameLayout playButtonFrame;
    private TextView title;
    private SmartExoPlayerListener.VisibilityListener visibilityListener;
    private SmartExoPlayerListener.DialogListener dialogListener;
    private SmartExoPlayerListener.ControlsClickListener controlsClickListener;
    private SmartExoPlayerListener.ControlsSeekListener controlsSeekListener;
    private SmartPlayer.DaiVideoPlayerCallback daiVideoPlayerCallback;

    //==============================================================================================
    //
    // Abstract
    //
    //==============================================================================================

    protected abstract View getControlView();

    protected abstract TextView getTitleView();

    protected abstract TextView getCurrentTimeView();

    protected abstract TextView getTimeView();

    protected abstract DurationBar getProgressbar();

    /**
     * Click target for play and pause; the ImageView from getPlayButton only shows the icon and
     * gets no listener.
     */
    protected abstract FrameLayout getPlayButtonFrame();

    protected abstract ImageView getPlayButton();

    protected abstract ImageView getVolumeButton();

    protected abstract ImageView getTracksButton();

    protected abstract View getBackButton();

    @Nullable
    protected abstract MediaRouteButton getMediaRouteButton();

    /**
     * Called from show(boolean) after a handled media key; hideAction calls hide() when the
     * auto-hide delay runs out.
     */
    protected abstract void show();

    protected abstract void hide();

    //==============================================================================================
    //
    // Constructors
    //
    //==============================================================================================

    public BasePlaybackControlView(Context context) {
        // Delegates with no attributes and no default style.
        this(context, null);
    }

    public BasePlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The Formatter takes the locale of the configuration at construction time, so a later locale
     * change does not alter time formatting here.
     */
    public BasePlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        showDurationMs = DEFAULT_SHOW_DURATION_MS;
        rewindMs = DEFAULT_REWIND_MS;
        fastForwardMs = DEFAULT_FAST_FORWARD_MS;
        currentWindow = new Timeline.Window();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, getResources().getConfiguration().locale);
        componentListener = new ComponentListener();

        // The helper is created here, but componentListener only registers with it in
        // onAttachedToWindow.
        volumeControlsHelper = new VolumeControlsHelper(context);
        this.context = context;

        enabledControls = true;
        enabledSeek = true;
    }

    //==============================================================================================
    //
    // Public Methods
    //
    //==============================================================================================

    public void initViews() {
        // Must run after the subclass has its layout in place; until then every cached widget
        // field is null.
        title = getTitleView();
        timeCurrent = getCurrentTimeView();
        time = getTimeView();

        tracksButton = getTracksButton();
        if (tracksButton != null) {
            tracksButton.setOnClickListener(componentListener);
        }

        backButton = getBackButton();
        if (backButton != null) {
            backButton.setOnClickListener(componentListener);
        }

        volumeButton = getVolumeButton();
        if (volumeButton != null) {
            volumeButton.setOnClickListener(componentListener);
        }

        progressBar = getProgressbar();
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(componentListener);
            // The bar works in per-mille of the duration; progressBarValue and positionValue
            // convert between this scale and milliseconds.
            progressBar.setMax(PROGRESS_BAR_MAX);
        }

        playButtonFrame = getPlayButtonFrame();
        if (playButtonFrame != null) {
            playButtonFrame.setOnClickListener(componentListener);
        }

        playButton = getPlayButton();
    }

    /**
     * Fades the controls in and makes durationMS the new auto-hide delay, which also applies to
     * later hideDeferred calls such as those after a click.
     */
    public void showControls(int durationMS) {
        Log.d("BaseControls", "showControls()");
        this
                .animate()
                .alpha(VIEW_VISIBLE)
                .setDuration(controls_animation_duration)
                .setListener(new StartAnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Log.d("BaseControls", "showControls finished");
                        // Visibility is set at animation start, before updateAll, because every
                        // update method returns early while the view is not VISIBLE.
                        setVisibility(VISIBLE);
                        updateAll();
                        showDurationMs = durationMS;
                        hideDeferred();

                        if (visibilityListener != null) {
                            visibilityListener.onPlayerUIVisibilityChange(View.VISIBLE);
                        }
                    }
                });

        // The companion view fades in parallel but does not affect visibility callbacks or the
        // hide timer.
        if (viewToHide != null) {
            viewToHide.animate().alpha(VIEW_VISIBLE).setDuration(controls_animation_duration).setListener(new StartAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    viewToHide.setVisibility(VISIBLE);
                }
            });
        }

    }

    public void hideControls() {
        Log.d("BaseControls", "hideControls()");
        // Cancelling first keeps a pending refresh or auto-hide from running during the fade-out.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);

        this.animate().alpha(VIEW_INVISIBLE).setDuration(controls_animation_duration).setListener(new EndAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("BaseControls", "hideControls finished");
                // GONE is applied only when the fade ends so the fade stays visible; from then on
                // isVisible is false and updates are skipped.
                setVisibility(GONE);
            }
        });

        if (viewToHide != null) {
            viewToHide.animate().alpha(VIEW_INVISIBLE).setDuration(controls_animation_duration).setListener(new EndAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    viewToHide.setVisibility(GONE);
                }
            });
        }

        // The listener is told right away, not when the fade finishes.
        if (visibilityListener != null) {
            visibilityListener.onPlayerUIVisibilityChange(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void disableSeekBarSeeking() {
        // The touch listener consumes every event, so the SeekBar never gets touches and cannot be
        // dragged; nothing in this class removes it again.
        progressBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        progressBar.setClickable(false);
    }

    /**
     * Restores automatic values for both time labels and both progress layers, then refreshes at
     * once.
     */
    public void enableAutoProgress() {
        autoUpdateTimeCurrent = true;
        autoUpdateTime = true;
        autoUpdateProgress = true;
        autoUpdateSecondaryProgress = true;
        updateProgress();
    }

    /**
     * Sets the tracks icon drawable's level to 0 when the selector is in toggle mode with the
     * toggle off, and to 1 otherwise, so the drawable can show the two states.
     */
    public void updateTrackSelectorLevel() {
        ImageView tracksButton = this.tracksButton;

        if (tracksButton != null && trackSelector != null) {
            final Drawable d = tracksButton.getDrawable();

            if ((trackSelector.isInToggleMode() && !trackSelector.isToggleOn())) {
                d.setLevel(0);
            } else {
                d.setLevel(1);
            }
        }
    }

    /**
     * Registers this view with the selector so the selector can reach the controls, then syncs the
     * icon level; passing null only clears the reference.
     */
    public void initTrackSelectionDialog(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        if (trackSelector != null) {
            trackSelector.setControlsView(this);
        }

        updateTrackSelectorLevel();
    }

    /**
     * Relays dialog lifecycle events to the app's DialogListener when one is set.
     */
    public void onDialogCreate(Dialog dialog) {
        if (dialogListener != null) {
            dialogListener.onDialogCreate(dialog);
        }
    }

    public void onDialogDismiss(Dialog dialog) {
        if (dialogListener != null) {
            dialogListener.onDialogDismissed(dialog);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Without a player, on key up or with disabled controls, the default handling applies
        if (player == null || event.getAction() != KeyEvent.ACTION_DOWN || !enabledControls) {
            return super.dispatchKeyEvent(event);
        }

        // Only handled key-downs reach the switch; each handled case ends in show(true) and
        // consumes the event.
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                fastForward();
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                rewind();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Toggles on isPlaying, not playWhenReady. A player that is buffering with
                // playWhenReady true reports isPlaying false, so this key sets playWhenReady to
                // true again.
                player.setPlayWhenReady(!player.isPlaying());
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.setPlayWhenReady(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.setPlayWhenReady(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                next();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                previous();
                break;
            // While a player is set and controls are enabled, left and right D-pad presses seek
            // and are consumed, so they do not move focus.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                rewind();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                fastForward();
                break;
            default:
                return super.dispatchKeyEvent(event);
        }

        // Any handled key brings the controls up through the subclass show().
        show(true);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers for device volume changes while attached and asks the helper to notify the
        // current volume.
        volumeControlsHelper.addVolumeChangeListener(componentListener);
        volumeControlsHelper.notifyCurrentVolume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching drops the volume listener and both pending runnables so none of them runs
        // against a detached view.
        volumeControlsHelper.removeVolumeChangeListener(componentListener);
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    private void rewind() {
        // Clamped at zero: at position 3000 with rewindMs 5000 this seeks to 0.
        player.seekTo(Math.max(player.getCurrentPosition() - rewindMs, 0));
    }

    private void fastForward() {
        // Clamped to the duration: at 100000 with duration 110000 and fastForwardMs 15000 this
        // seeks to 110000, not 115000.
        player.seekTo(Math.min(player.getCurrentPosition() + fastForwardMs, player.getDuration()));
    }

    protected String stringForTime(long timeMs) {
        if (timeMs == TIME_UNSET) {
            timeMs = 0;
        }
        // Adding 500 rounds to the nearest second. 3725600 ms gives 3726 s, which is 1 h, 2 min, 6
        // s and "1:02:06"; 65400 ms gives 65 s and "01:05".
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The Formatter appends to formatBuilder, so the buffer is cleared first; toString then
        // returns its own String.
        formatBuilder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private int progressBarValue(long position) {
        long duration = player == null ? TIME_UNSET : player.getDuration();
        // Converts milliseconds to the 0..1000 scale: position 30000 of duration 120000 gives 250.
        // An unknown or zero duration gives 0, which avoids dividing by zero.
        return (duration == TIME_UNSET || duration == 0)
                ? 0
                : (int) ((position * PROGRESS_BAR_MAX) / duration);
    }

    private long positionValue(int progress) {
        long duration = player == null ? TIME_UNSET : player.getDuration();
        // Inverse of progressBarValue with truncating division: progress 250 of duration 120000
        // gives 30000 ms.
        return duration == TIME_UNSET ? 0 : ((duration * progress) / PROGRESS_BAR_MAX);
    }

    private void updateContentDuration() {
        // Skipped while an ad plays, so the bar keeps the content duration rather than the ad's.
        if (player != null && !player.isPlayingAd()) {
            progressBar.setContentDuration(this.player.getDuration());
        }
    }

    public void updateAll() {
        // Each of the three updaters returns early while the controls are not VISIBLE.
        updatePlayPauseButton();
        updateNavigation();
        updateProgress();
    }

    public void updateProgress() {
        // Returning here also skips the rescheduling below, so the refresh loop stops while hidden
        // and restarts from updateAll when the controls show.
        if (!isVisible()) {
            return;
        }

        long duration = player == null ? 0 : player.getDuration();
        long position = player == null ? 0 : player.getCurrentPosition();

        if (autoUpdateTime && time != null) {
            time.setText(stringForTime(duration));
        }
        // While dragging, the text written by onProgressChanged is kept.
        if (!dragging && autoUpdateTimeCurrent && timeCurrent != null) {
            timeCurrent.setText(stringForTime(position));
        }
        if (!dragging && autoUpdateProgress && progressBar != null) {
            progressBar.setProgress(progressBarValue(position));
            updateContentDuration();
        }
        // Buffered progress is refreshed even during a drag.
        if (autoUpdateSecondaryProgress && progressBar != null) {
            long bufferedPosition = player == null ? 0 : player.getBufferedPosition();
            progressBar.setSecondaryProgress(progressBarValue(bufferedPosition));
        }

        // Remove scheduled updates.
        removeCallbacks(updateProgressAction);
        // Schedule an update if necessary (playback states: 1 = idle, 3 = ready, 4 = ended).
        int playbackState = player == null ? 1 : player.getPlaybackState();
        // Reschedules in every state except idle and ended, which lets buffering and paused
        // players keep refreshing.
        if (playbackState != 1 && playbackState != 4) {
            long delayMs;
            // When playing and ready, the next tick lands on the next whole second of position. At
            // 12350 ms the delay is 650; at 12900 ms only 100 remain, which is under 200, so the
            // delay becomes 1100 and skips that near boundary.
            if (player.isPlaying() && playbackState == 3) {
                long timeUntilNextWindow = 1000 - (position % 1000);
                delayMs = (timeUntilNextWindow < 200 ? 1000 : 0) + timeUntilNextWindow;
            } else {
                delayMs = 1000;
            }
            // updateProgressAction calls this method again, closing the loop; the removeCallbacks
            // above keeps at most one update pending.
            postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * Picks the pause icon while playing and the play icon otherwise, with a matching content
     * description for accessibility.
     */
    private void updatePlayPauseButton() {
        if (!isVisible()) {
            return;
        }

        boolean isPlaying = player != null && player.isPlaying();

        if (playButton != null) {
            playButton.setImageDrawable(isPlaying ? getPauseButtonDrawable() : getPlayButtonDrawable());
            playButton.setContentDescription(getResources().getString(isPlaying
                    ? R.string.pause_description
                    : R.string.play_description));
        }
    }

    private void showVolumeControls() {
        volumeControlsHelper.showVolumeControls();
    }

    private void updateNavigation() {
        if (!isVisible()) {
            return;
        }

        // The bar is enabled only when the player returns a timeline and reports the current
        // window as seekable; with no player it is disabled.
        Timeline currentTimeline = player != null ? player.getCurrentTimeline() : null;
        boolean haveNonEmptyTimeline = currentTimeline != null;
        boolean isSeekable = haveNonEmptyTimeline && player.isCurrentWindowSeekable();
        if (progressBar != null) {
            progressBar.setEnabled(isSeekable);
        }
    }

    /**
     * On API 11 and later a disabled view stays visible at 30% alpha; on older versions it turns
     * INVISIBLE and keeps its layout space.
     */
    private void setButtonEnabled(boolean enabled, View view) {
        view.setEnabled(enabled);
        if (Util.SDK_INT >= 11) {
            view.setAlpha(enabled ? 1f : 0.3f);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The flag is ignored; every call goes to the subclass show().
     */
    protected void show(boolean immediately){
        show();
    }

    // actions

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            // Entry point of the refresh loop; updateProgress posts this same runnable again while
            // playback is neither idle nor ended.
            updateProgress();
        }
    };

    /**
     * Posted by hideDeferred and removed by hideDeferred, hideControls, onDetachedFromWindow and
     * onStartTrackingTouch.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private void next() {
        Timeline currentTimeline = player.getCurrentTimeline();
        if (currentTimeline == null) {
            return;
        }
        int currentWindowIndex = player.getCurrentWindowIndex();
        // Moves to the default position of the next window when one exists, e.g. from index 1 to 2
        // of 3 windows; on the last window it calls player.next() only when that window is
        // dynamic, and does nothing otherwise.
        if (currentWindowIndex < currentTimeline.getWindowCount() - 1) {
            player.seekToDefaultPosition(currentWindowIndex + 1);
        } else if (currentTimeline.getWindow(currentWindowIndex, currentWindow, false).isDynamic) {
            player.next();
        }
    }

    private void previous() {
        Timeline currentTimeline = player.getCurrentTimeline();
        if (currentTimeline == null) {
            return;
        }
        int currentWindowIndex = player.getCurrentWindowIndex();
        // Fills currentWindow so the dynamic and seekable flags below describe the current window.
        currentTimeline.getWindow(currentWindowIndex, currentWindow);
        // Goes to the previous window only within the first 3000 ms, or anywhere in a dynamic
        // window that cannot be seeked. At 2500 ms in window 2 it jumps to window 1; at 8000 ms it
        // restarts window 2 at 0. Window 0 always restarts.
        if (currentWindowIndex > 0
                && (player.getCurrentPosition() <= MAX_POSITION_FOR_SEEK_TO_PREVIOUS
                || (currentWindow.isDynamic && !currentWindow.isSeekable))) {
            player.seekToDefaultPosition(currentWindowIndex - 1);
        } else {
            player.seekTo(0);
        }
    }

    @Nullable
    public Drawable getPlayButtonDrawable() {
        // Falls back to the library's play icon resource while no custom drawable is set.
        return (playButtonDrawable == null)
                ? ContextCompat.getDrawable(getContext(), R.drawable.ic_play)
                : playButtonDrawable;
    }

    @Nullable
    public Drawable getPauseButtonDrawable() {
        return (pauseButtonDrawable == null)
                ? ContextCompat.getDrawable(getContext(), R.drawable.ic_pause)
                : pauseButtonDrawable;
    }

    public boolean isEnabledSeek() {
        return enabledSeek;
    }

    public boolean isEnabledControls() {
        return enabledControls;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Value on the 0..1000 scale set by initViews.
     */
    public int getProgress() {
        return progressBar.getProgress();
    }

    public int getSecondaryProgress() {
        return progressBar.getSecondaryProgress();
    }

    public long getControlsAnimationDuration() {
        return controls_animation_duration;
    }

    public void clearCuePoints() {
        progressBar.clearCuePoints();
    }

    /**
     * Restarts the auto-hide countdown: with showDurationMs 5000, hide() runs 5 s after the latest
     * call.
     */
    public void hideDeferred() {
        removeCallbacks(hideAction);

        if (this.showDurationMs > 0) {
            postDelayed(hideAction, showDurationMs);
        }
    }

    public void removeCuePoint(double percentage) {
        progressBar.removeCuePoint(percentage);
    }

    /**
     * Writes to the view from getTimeView, the one updateProgress fills with the duration, and
     * freezes it until enableAutoProgress.
     */
    public void setLeftTimeIndicator(String string) {
        if (time != null) {
            autoUpdateTime = false;
            time.setText(string);
        }
    }

    /**
     * Writes to the view from getCurrentTimeView, which otherwise shows the position, and freezes
     * it until enableAutoProgress.
     */
    public void setRightTimeIndicator(String string) {
        if (timeCurrent != null) {
            autoUpdateTimeCurrent = false;
            timeCurrent.setText(string);
        }
    }

    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    /**
     * Read on each rewind, so a new value applies to the next press.
     */
    public void setRewindIncrementMs(int rewindMs) {
        this.rewindMs = rewindMs;
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    /**
     * Takes effect at the next hideDeferred; a later showControls replaces it with its own
     * argument.
     */
    public void setShowDurationMs(int durationMs) {
        this.showDurationMs = durationMs;
    }

    public void setCuePoints(List<Double> cuePoints) {
        progressBar.setCuePoints(cuePoints);
    }

    /**
     * Expects the bar's 0..1000 scale and stops automatic position updates until
     * enableAutoProgress.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            autoUpdateProgress = false;
            progressBar.setProgress(progress);
            updateContentDuration();
        }
    }

    /**
     * Stops automatic buffered-progress updates until enableAutoProgress.
     */
    public void setSecondaryProgress(int progress) {
        if (progressBar != null) {
            autoUpdateSecondaryProgress = false;
            progressBar.setSecondaryProgress(progress);
        }
    }

    public void setControlsAnimationDuration(long duration) {
        controls_animation_duration = duration;
    }

    public void setEnabledSeek(boolean enabledSeek) {
        this.enabledSeek = enabledSeek;
    }

    public void setEnabledControls(boolean enabledControls) {
        this.enabledControls = enabledControls;
    }

    public void addViewsToHide(View view) {
        this.viewToHide = view;
    }

    public void setPlayer(ExoPlayer player) {
        // The listener is moved from the old player so its events stop reaching this view; null
        // detaches without attaching a new one.
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        // Refreshes all widgets, which has no visible effect while the controls are hidden.
        updateAll();
    }

    /**
     * Does nothing in this class; subclasses may override it.
     */
    protected void setOnPlayerControlsHideOnTabletListener(OnPlayerControlsHideOnTablet callback) {
    }

    public void setVisibilityListener(SmartExoPlayerListener.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setControlsClickListener(SmartExoPlayerListener.ControlsClickListener controlsClickListener) {
        this.controlsClickListener = controlsClickListener;
    }

    public void setControlsSeekListener(SmartExoPlayerListener.ControlsSeekListener controlsSeekListener) {
        this.controlsSeekListener = controlsSeekListener;
    }

    public void setDaiVideoPlayerCallback(SmartPlayer.DaiVideoPlayerCallback daiVideoPlayerCallback) {
        this.daiVideoPlayerCallback = daiVideoPlayerCallback;
    }

    public void setPlayButtonDrawable(Drawable playButtonDrawable) {
        this.playButtonDrawable = playButtonDrawable;
        updatePlayPauseButton();
    }

    public void setPauseButtonDrawable(Drawable pauseButtonDrawable) {
        this.pauseButtonDrawable = pauseButtonDrawable;
        updatePlayPauseButton();
    }

    public void setDialogListener(SmartExoPlayerListener.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; the thumb is
     * tinted by multiplying with the indicator color.
     */
    public void setSeekBarColor(String progress_base_color, String progress_buffered_color, String progress_indicator_color) {
        Drawable drawable = SeekbarDrawer.getSeekbarDrawable(progressBar.getContext(), progress_base_color, progress_buffered_color);
        progressBar.setProgressDrawable(drawable);
        progressBar.setCuePointColor(Color.parseColor(progress_indicator_color));
        progressBar.getThumb().setColorFilter(Color.parseColor(progress_indicator_color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * The app's choice is recorded only when a tracks button exists.
     */
    public void setTrackSelectorVisible(boolean visible) {
        if (tracksButton != null) {
            tracksButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            trackButtonHiddenByApp = !visible;
        }
        updateTrackSelectorLevel();
    }

    /**
     * Shows the button when either condition is true: visible false with alternativeVisible true
     * gives VISIBLE unless the app hid it.
     */
    public void setTrackSelectorVisibleInternal(boolean visible, boolean alternativeVisible) {
        if (tracksButton != null) {
            // The app's choice to hide the button wins over both conditions
            tracksButton.setVisibility((!visible && !alternativeVisible) || trackButtonHiddenByApp ? View.GONE : View.VISIBLE);
        }
        updateTrackSelectorLevel();
    }

    public void setVolumeButtonVisible(boolean visible) {
        if (volumeButton != null) {
            volumeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One instance serves as the player listener, the seek bar listener, the click listener of
     * every wired button and the volume listener; onClick tells the buttons apart by identity.
     */
    public final class ComponentListener implements Player.EventListener, SeekBar.OnSeekBarChangeListener, OnClickListener, VolumeControlsHelper.VolumeChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Auto-hide is cancelled for the drag and restarted on release only when seeking is
            // enabled.
            removeCallbacks(hideAction);
            dragging = true;

            if (controlsSeekListener != null) {
                int progress = seekBar.getProgress();
                controlsSeekListener.onPlayerControlStartSeeking(positionValue(progress), progress);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to the progress bar's position.
                return;
            }
            // Previews the time under the thumb, e.g. progress 500 of a 120000 ms duration shows
            // "01:00".
            if (autoUpdateTimeCurrent) {
                timeCurrent.setText(stringForTime(positionValue(progress)));
            }

            if (controlsSeekListener != null) {
                controlsSeekListener.onPlayerControlSeeking(positionValue(progress), progress);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Cleared before anything else so the updateProgress in the else branch can move the
            // thumb back to the real position.
            dragging = false;

            if (enabledSeek) {
                int progress = seekBar.getProgress();

                if (daiVideoPlayerCallback != null) {
                    daiVideoPlayerCallback.onDaiSeek(player.getCurrentWindowIndex(), positionValue(progress));
                }

                if (player != null) {
                    // Seeks within the current window to the time that matches the thumb.
                    player.seekTo(player.getCurrentWindowIndex(), positionValue(progress));
                }
                hideDeferred();

                if (controlsSeekListener != null) {
                    controlsSeekListener.onPlayerControlStopSeeking(positionValue(progress), progress);
                }
            } else {
                updateProgress();
            }

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Seeks and window transitions can change seekability and position, so both are
            // refreshed.
            updateNavigation();
            updateProgress();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            updateNavigation();
            updateProgress();
        }

        /**
         * No refresh is needed here; the periodic updateProgress picks up the buffered position.
         */
        @Override
        public void onLoadingChanged(boolean isLoading) { }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Updates the icon and restarts or stops the refresh loop to match the new state.
            updatePlayPauseButton();
            updateProgress();
        }

        @Override
        public void onClick(View view) {
            // Whether the click restarts auto-hide: play and back clicks do, volume and tracks
            // clicks do not.
            boolean eventHandled = false;

            if (enabledControls) {
                if (playButtonFrame == view) {
                    if (player != null) {

                        // True when the player is not playing, so true means this click should
                        // start playback; it picks the play callback and is the value passed to
                        // setPlayWhenReady.
                        boolean pause = !player.isPlaying();

                        boolean controlsClickHandled = false;

                        if (controlsClickListener != null) {
                            if (pause) {
                                controlsClickHandled = controlsClickListener.onPlayerControlClickPlay();
                            } else {
                                controlsClickHandled = controlsClickListener.onPlayerControlClickPause();
                            }
                        }

                        // A listener returning true takes over the click and the player is left
                        // alone.
                        if (controlsClickHandled == false) {
                            player.setPlayWhenReady(pause);
                        }
                    }
                } else if (volumeButton == view) {
                    // Nothing happens without a listener; when muted the helper shows its volume
                    // controls instead of calling the listener.
                    if (controlsClickListener != null) {
                        if (volumeControlsHelper.isMuted()) {
                            showVolumeControls();
                        } else {
                            controlsClickListener.onPlayerControlClickVolume();
                        }
                    }
                    eventHandled = true;
                } else if (tracksButton == view) {
                    if (controlsClickListener != null) {
                        // The app listener gets first chance; the track selector handles the click
                        // only if the listener declines or is absent.
                        eventHandled = controlsClickListener.onPlayerControlClickTracks();
                    }

                    if (eventHandled == false && trackSelector != null) {
                        trackSelector.onPlayerControlClickTracks();
                    }

                    // The selector may have switched its toggle, so the icon level is synced.
                    updateTrackSelectorLevel();
                    eventHandled = true;
                } else if (backButton == view) {
                    if (controlsClickListener != null) {
                        controlsClickListener.onPlayerControlClickBack();
                    }
                }
            }

            if (!eventHandled) {
                hideDeferred();
            }
        }

        // VolumeControlsHelper.VolumeChangeListener implementation

        @Override
        public void onVolumeChanged(int devicevolume, int oldDevicevolume, int maxVolume) {
            // Reports only crossings of zero: 0 to 3 sends false, 5 to 0 sends true, and 3 to 5
            // sends nothing.
            if (volumeButton == null) {
                return;
            }

            if (controlsClickListener != null) {
                if (oldDevicevolume == 0 && devicevolume > 0) {
                    controlsClickListener.onVolumeChanged(false);
                } else if (devicevolume == 0 && oldDevicevolume > 0) {
                    controlsClickListener.onVolumeChanged(true);
                }
            }
        }

        // Unused methods
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
                                    TrackSelectionArray trackSelections) {
        }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onSeekProcessed() {

        }
    }
}
