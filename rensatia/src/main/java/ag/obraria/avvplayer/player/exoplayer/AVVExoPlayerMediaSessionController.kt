/*
 * Drives one playback on the ExoPlayer taken from the holder on behalf of a MediaSessionController
 * caller, combining content with pre-roll, mid-roll and post-roll ads and an optional heartbeat
 * session. Player callbacks come in through the Player.Listener overrides, are turned into AVV
 * states and forwarded to mediaSessionControllerListener, and a 500 ms Rx ticker reports progress
 * while the player is ready and playing. prepare must be called first. Preparation is reported on
 * the first READY or on an error, after the initial play position is applied. play takes effect
 * only while the controller is active, the activity is not paused and no ad is playing; it starts
 * the heartbeat, which pause and release cancel.
 */
package ag.obraria.avvplayer.player.exoplayer

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.TokenPurpose
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.advertisement.AVVAdManager
import ag.obraria.avvplayer.player.advertisement.AVVAdvertisementListener
import ag.obraria.avvplayer.player.advertisement.AdGroup
import ag.obraria.avvplayer.player.advertisement.AdState
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.mediasession.AVVMediaSessionPlaybackData
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.mediasession.MediaPlaybackState
import ag.obraria.avvplayer.player.mediasession.MediaSessionController
import ag.obraria.avvplayer.player.mediasession.MediaSessionControllerListener
import ag.obraria.avvplayer.player.mediasession.MediaSessionControllerPreparedListener
import ag.obraria.avvplayer.player.mediasession.MediaSessionControllerType
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatManager
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatState
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.player.playbackoptions.PlayPositionType
import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.states.StateError
import ag.obraria.avvplayer.player.tracks.AVVAudioTrack
import ag.obraria.avvplayer.player.tracks.AVVBitrateTrack
import ag.obraria.avvplayer.player.tracks.AVVSubtitleTrack
import ag.obraria.avvplayer.player.tracks.AVVTrackFilter
import ag.obraria.avvplayer.player.tracks.ExoTrackFilter
import ag.obraria.avvplayer.player.ui.AVVPlayerView
import ag.obraria.avvplayer.player.ui.OverlayDelegates
import ag.obraria.avvplayer.util.AVVLog

import android.content.Context
import android.net.Uri

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

/**
 * Registers itself, the ad manager, the analytics listener and the subtitle overlay on the player
 * at construction, and removes them again in release.
 */
internal class AVVExoPlayerMediaSessionController(
    val context: Context,
    playerHolder: AVVExoplayerHolder,
    private val playbackData: AVVMediaSessionPlaybackData,
    override val mediaSessionControllerListener: MediaSessionControllerListener,
    playerView: AVVPlayerView,
    private val overlays: OverlayDelegates,
    private val getTokenHeaderUseCase: GetTokenHeaderUseCase,
    val config: AVVConfig
) : MediaSessionController,
    Player.Listener {

    private val player: ExoPlayer = playerHolder.getExoPlayer()
    private val trackSelector: DefaultTrackSelector = playerHolder.getTrackSelector()
    /**
     * Set by onActivityPaused and cleared by onActivityResumed; while true, play() returns without
     * starting playback.
     */
    private var activityPaused: Boolean = false

    override val type: MediaSessionControllerType = MediaSessionControllerType.EXOPLAYER
    override var isPrepared: Boolean = false
        private set
    /**
     * Set when release runs before preparation finished, so a later finalizePreparation stops the
     * player instead of reporting that it is prepared.
     */
    private var isStoppedBeforePrepared: Boolean = false

    private var preparedListener: MediaSessionControllerPreparedListener? = null
    private var isControllerActive: Boolean = false
    /**
     * Period and window are scratch objects refilled by getPositionBufferAndDuration. isLiveStream
     * reads the window, so it reflects the last window fetched there and is false until a
     * non-empty timeline has been read.
     */
    private val period: Timeline.Period = Timeline.Period()
    private val window: Timeline.Window = Timeline.Window()
    /**
     * Starts at -1, which matches no Player state, so the first ENDED is never treated as a
     * repeat.
     */
    private var lastPlayerState = -1
    /**
     * Holds the progress ticker subscriptions; clear() disposes them but keeps the container
     * usable for the next start.
     */
    private var mediaProgressDisposables = CompositeDisposable()

    /**
     * Stays null when heartbeats are disabled in config, which turns startHeartbeat and
     * stopHeartbeat into no-ops.
     */
    private var heartbeatManager: AVVHeartbeatManager? = null
    /**
     * Non-null while a heartbeat start subscription exists, and used as the guard against starting
     * a second one.
     */
    private var heartbeatStartDisposable: Disposable? = null
    private var heartbeatCancelDisposable: Disposable? = null

    private val analyticsListener = AVVExoAnalyticsListener()
    /**
     * Handles pre-roll and mid-roll ad events. STARTED pauses the content, ERROR resumes it, and
     * any other state resumes it and jumps back to the live edge for live streams. play() can
     * still return early, for example while the controller is inactive.
     */
    private val preAndMidRollListener = object : AVVAdvertisementListener {
        override fun onAdStateChanged(adState: AdState) {
            stateChange(adState)
            when (adState.state) {
                AdState.State.STARTED -> {
                    pause()
                }
                AdState.State.ERROR -> {
                    play()
                }
                else -> {
                    play()
                    if (isLiveStream()) {
                        seekToLive()
                    }
                }
            }
        }

        // A group without ads changes nothing, so content playback continues as it is.
        override fun onNoAdsForGroup(group: AdGroup) {
            // do nothing
        }
    }

    private var adManager: AVVAdManager

    /**
     * The heartbeat manager exists only when config enables it; the ad manager gets the mid-roll
     * listener here, and pre-rolls are started later in prepare.
     */
    init {
        if (config.heartbeat.enabled) {
            val heartbeatManager = AVVHeartbeatManager(config.heartbeat)
            this.heartbeatManager = heartbeatManager
        }

        adManager = AVVAdManager(
            config.advertisement,
            playerView,
            overlays.ads
        ).apply {
            midRollListener = preAndMidRollListener
        }

        player.apply {
            addListener(adManager)
            addListener(this@AVVExoPlayerMediaSessionController)
            addAnalyticsListener(analyticsListener)
            addListener(overlays.subtitles)
        }
    }

    private fun seekTo(windowIndex: Int, positionMs: Long) {
        player.seekTo(windowIndex, positionMs)
    }

    /**
     * Returns [positionMs, bufferedPositionMs, durationMs, windowStartMs + current position]. The
     * loop visits only the current window, so the window offset added to positions stays 0 and the
     * duration is that window's duration. On an empty timeline the result is [contentPosition,
     * contentBufferedPosition, 0, C.TIME_UNSET]. The fourth value is -1 when the window has no
     * wall-clock start, so a live window starting at 1,000,000 ms with a position of 30,000 ms
     * gives 1,030,000.
     */
    private fun getPositionBufferAndDuration(): Array<Long> {
        val timeline = this.player.currentTimeline
        var durationUs = 0L
        var position = 0L
        var startWindowPosition = C.TIME_UNSET
        if (!timeline.isEmpty) {
            val windowIndex = this.player.currentWindowIndex
            for (i in windowIndex..windowIndex) {
                if (i == windowIndex) {
                    position = C.usToMs(durationUs)
                }

                timeline.getWindow(i, window)
                for (j in window.firstPeriodIndex..window.lastPeriodIndex) {
                    timeline.getPeriod(j, period)
                }

                durationUs += window.durationUs
                startWindowPosition =
                        if (window.windowStartTimeMs != C.TIME_UNSET) {
                            window.windowStartTimeMs + player.currentPosition
                        } else {
                            -1L
                        }
            }
        }
        val durationMs = C.usToMs(durationUs)
        val positionMs = position + player.contentPosition
        val bufferedPositionMs = position + player.contentBufferedPosition
        return arrayOf(positionMs, bufferedPositionMs, durationMs, startWindowPosition)
    }

    /**
     * Also refreshes the shared window through getPositionBufferAndDuration, which isLiveStream
     * then reads.
     */
    private fun updateProgress() {
        val playerProgress = getPositionBufferAndDuration()
        val duration = playerProgress[2]
        val currentProgress = playerProgress[0]
        val currentBufferProgress = playerProgress[1]
        val windowStartTime = playerProgress[3]

        // Only report progress once the duration is known
        if (duration != C.TIME_UNSET) {
            mediaSessionControllerListener.onMediaSessionControllerProgressChanged(
                fromController = this,
                progressMs = currentProgress,
                bufferProgressMs = currentBufferProgress,
                durationMs = duration,
                unixTimeStampMs = windowStartTime,
                isLiveStream = isLiveStream()
            )
        }
    }

    private fun isLiveStream() = window.isDynamic

    private fun stateChange(state: AVVPlayerState) {
        mediaSessionControllerListener.onControllerStateChange(this, state)
    }

    /**
     * Ticks at once and then every 500 ms, running updateProgress on the main thread. Each call
     * adds a further subscription to mediaProgressDisposables.
     */
    private fun startSendingProgressUpdates() {
        val progressUpdates = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                updateProgress()
            }
        mediaProgressDisposables.add(progressUpdates)
    }

    private fun stopSendingProgressUpdated() {
        mediaProgressDisposables.clear()
    }

    /**
     * Starts pre-rolls before handing the media to the player, and keeps playWhenReady false so
     * content waits for play(). The listener is told about preparation later, from
     * finalizePreparation or onPlayerError.
     */
    override fun prepare(listener: MediaSessionControllerPreparedListener) {
        adManager.startPreRolls(preAndMidRollListener)
        preparedListener = listener

        val mediaItem = MediaItem.Builder()
            .setMediaId("${playbackData.mediaId}")
            .setUri(Uri.parse(playbackData.mediaUrl))
            .setAVVSubtitles(config.captions)
            .setAVVDrmLicence(config.drmData)
            .build()

        val licenceUri = mediaItem.localConfiguration
            ?.drmConfiguration
            ?.licenseUri

        val licenceHeaders = mediaItem.localConfiguration
            ?.drmConfiguration
            ?.licenseRequestHeaders

        val mediaUri = mediaItem.localConfiguration
            ?.uri

        AVVLog.d(javaClass.simpleName, "mediaUri: $mediaUri")
        AVVLog.d(javaClass.simpleName, "licenceUri: $licenceUri")
        AVVLog.d(javaClass.simpleName, "licenceHeaders: $licenceHeaders")

        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = false
    }

    /**
     * Tears down in order: the progress ticker, the heartbeat (sending a cancel), and the ads. It
     * then detaches every listener added in init and stops the player, so no further callbacks
     * reach this controller, and finally reports IDLE.
     */
    override fun release() {
        stopSendingProgressUpdated()
        stopHeartbeat()

        adManager.destroy()
        preparedListener = null

        if (!isPrepared) {
            isStoppedBeforePrepared = true
        }
        isPrepared = false

        player.apply {
            removeListener(this@AVVExoPlayerMediaSessionController)
            removeListener(overlays.subtitles)
            removeListener(adManager)
            removeAnalyticsListener(analyticsListener)
            stop()
        }

        stateChange(MediaPlaybackState.IDLE)
    }

    override fun onActivityPaused() {
        activityPaused = true
        // Passes true, so the ad overlay records the pause even while an ad is only loading.
        overlays.ads.pauseAd(activityPaused)
        pause()
    }

    override fun onActivityResumed() {
        activityPaused = false
        if (overlays.ads.adIsPlaying()) {
            overlays.ads.resumeAd(activityPaused)
        } else {
            // Clears the pause recorded while an ad was still loading, so its LOADED starts it.
            overlays.ads.pauseAd(activityPaused)
            play()
        }
    }

    override fun onActivityDestroyed() {
        release()
    }

    /**
     * Interrupts or resumes ads with the new state and stores the flag that play() checks, so
     * setActive(true) must come before play() has any effect.
     */
    override fun setActive(isActive: Boolean) {
        with(adManager) {
            if (isActive.not()) {
                interrupt()
            } else {
                resume()
            }
        }
        isControllerActive = isActive
    }

    override val isActive: Boolean
        get() = isControllerActive

    /**
     * Reports the intent to play, so it is true while buffering with playWhenReady set.
     */
    override fun isPlaying(): Boolean = player.playWhenReady

    override fun play() {
        // Any one of these conditions makes the call a no-op, and the heartbeat is then not
        // started either.
        if (overlays.ads.adIsPlaying() || !isControllerActive || activityPaused) {
            return
        }
        player.playWhenReady = true
        startHeartbeat()
    }

    override fun pause() {
        player.playWhenReady = false
        stopHeartbeat()
    }

    /**
     * Sets playWhenReady directly, so unlike play() it ignores the ad, active and activity-paused
     * checks and does not start the heartbeat.
     */
    override fun replay() {
        if (isLiveStream()) {
            seekToLive()
        } else {
            seekToPlayPosition(config.playbackOptions.playPosition)
        }
        player.playWhenReady = true
    }

    override fun seekTo(positionMs: Long) {
        seekTo(player.currentWindowIndex, positionMs)
    }

    /**
     * Percentage is on a 0 to 100 scale applied to the current window's duration: 25.0 of 600,000
     * ms seeks to 150,000 ms.
     */
    override fun seekToPercentage(percentage: Double) {
        val millis = getPositionBufferAndDuration()[2]
        val timeToSeek = (millis.toDouble() / 100 * percentage).toLong()
        seekTo(timeToSeek)
    }

    /**
     * Works on the first window of a local window object, so the shared window read by
     * isLiveStream is left unchanged.
     */
    override fun seekToUnixTimeStamp(unixTimeStampMs: Long) {
        val timeline: Timeline = player.currentTimeline
        if (timeline.isEmpty) return
        val window = timeline.getWindow(0, Timeline.Window())
        val time = window.windowStartTimeMs
        val duration = window.durationMs
        // Without a wall-clock window start, a timestamp of zero or less seeks to the start and
        // any other value seeks to the window end.
        if (time == C.TIME_UNSET) {
            when {
                unixTimeStampMs <= 0 -> {
                    player.seekTo(0L)
                }
                else -> {
                    AVVLog.e(
                        javaClass.simpleName,
                        "seeking for UnixTimeStamp not supported with this stream, seeking to live moment instead."
                    )
                    player.seekTo(duration)
                }
            }
            return
        }

        // With a window start of 1,000,000 ms and a duration of 60,000 ms, a timestamp of
        // 1,030,000 seeks to 30,000. A timestamp before the start clamps to 0. One at or past the
        // end clamps to 60,000, which the until range excludes, so no seek happens.
        val position = (unixTimeStampMs - time).coerceIn(0, duration)
        if (position in 0 until duration) {
            player.seekTo(position)
        }
    }

    /**
     * For a live window the default position is taken as the live edge; on other streams nothing
     * happens.
     */
    override fun seekToLive() {
        if (isLiveStream()) {
            player.seekToDefaultPosition()
        }
    }

    override fun seekToPlayPosition(playPosition: PlayPosition) {
        when (playPosition.type) {
            PlayPositionType.UNSET -> { /* no-op */ }
            PlayPositionType.ABSOLUTE_POSITION_MS -> seekTo(playPosition.value)
            PlayPositionType.UNIX_TIMESTAMP_MS -> seekToUnixTimeStamp(playPosition.value)
            PlayPositionType.LIVE -> seekToLive()
        }
    }

    /**
     * Non-positive amounts are ignored, and the target never goes below 0: at 5,000 ms, rewinding
     * 10,000 lands on 0.
     */
    override fun rewind(rewindMs: Long) {
        if (rewindMs <= 0) return
        seekTo(max(player.currentPosition - rewindMs, 0))
    }

    /**
     * Clamps to the duration only when it is known, so live or unknown-length media can be moved
     * past the reported end.
     */
    override fun fastForward(fastForwardMs: Long) {
        if (fastForwardMs <= 0) return
        val duration = player.duration
        var newPosition = player.currentPosition + fastForwardMs
        if (duration != C.TIME_UNSET) {
            newPosition = min(newPosition, duration)
        }
        seekTo(newPosition)
    }

    /**
     * Changes the track selector's preferred language rather than picking a track; the selector
     * applies it to the current and later selections.
     */
    override fun switchAudio(languageTrack: AVVAudioTrack) {
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setPreferredAudioLanguage(languageTrack.languageId)
        )
    }

    override fun switchSubtitle(languageTrack: AVVSubtitleTrack) {
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setPreferredTextLanguage(languageTrack.languageId)
        )
    }

    /**
     * Sets a maximum video bitrate, so the selector may pick any track at or below it.
     */
    override fun switchVideoQuality(bitrateTrack: AVVBitrateTrack) {
        trackSelector.setParameters(
            trackSelector.buildUponParameters().setMaxVideoBitrate(bitrateTrack.bitrate)
        )
    }

    /**
     * Maps each ExoPlayer state to an AVV state and sends it. READY drives the progress ticker and
     * the mid-roll timer from playWhenReady, and BUFFERING stops the ticker. Progress is refreshed
     * first, so the listener sees the position the new state applies to.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        updateProgress()
        val playbackStateString: String = when (playbackState) {
            Player.STATE_IDLE -> {
                stateChange(MediaPlaybackState.IDLE)
                "Idle"
            }
            Player.STATE_BUFFERING -> {
                stateChange(MediaPlaybackState.BUFFERING)
                stopSendingProgressUpdated()
                "Buffering"
            }
            Player.STATE_READY -> {
                val state = if (playWhenReady) {
                    MediaPlaybackState.PLAYING
                } else {
                    MediaPlaybackState.PAUSED
                }

                when (state) {
                    MediaPlaybackState.PLAYING -> {
                        startSendingProgressUpdates()
                        adManager.startMidRollAdTimer()
                    }
                    MediaPlaybackState.PAUSED -> {
                        stopSendingProgressUpdated()
                        adManager.pauseMidRollAdTimer()
                    }
                    else -> {
                        /* do nothing, other cases do not exist at this point */
                    }
                }

                stateChange(state)
                // Runs on every READY; the isPrepared check inside lets only the first one report
                // preparation.
                finalizePreparation()

                "Ready"
            }
            Player.STATE_ENDED -> {
                // Post-rolls start only on the move into ENDED, not when ENDED is reported again.
                // ENDED is sent to the listener only once the post-roll group finishes, fails or
                // turns out to have no ads.
                if (lastPlayerState != Player.STATE_ENDED) {
                    stopSendingProgressUpdated()
                    adManager.startPostRolls(
                        object : AVVAdvertisementListener {
                            override fun onAdStateChanged(adState: AdState) {
                                stateChange(adState)
                                if (
                                    adState.state == AdState.State.FINISHED ||
                                    adState.state == AdState.State.ERROR
                                ) {
                                    stateChange(MediaPlaybackState.ENDED)
                                }
                            }

                            override fun onNoAdsForGroup(group: AdGroup) {
                                stateChange(MediaPlaybackState.ENDED)
                            }
                        }
                    )
                }
                "Ended"
            }
            else -> {
                "Unknown State $playbackState"
            }
        }

        lastPlayerState = playbackState

        AVVLog.d(
            javaClass.simpleName,
            "onPlayerStateChanged(playWhenReady: $playWhenReady ,playbackState: $playbackStateString)"
        )
    }

    /**
     * When release came first, this stops the player instead. Otherwise the initial seek happens
     * before isPrepared is set and the listener is notified, so the caller sees the prepared state
     * at the requested position.
     */
    private fun finalizePreparation() {
        if (isStoppedBeforePrepared) {
            player.stop()
            return
        }

        if (!isPrepared) {
            if (shouldSeekToPlayPositionWhenPrepared()) {
                seekToPlayPosition(playbackData.initialPlayPosition)
            }
            isPrepared = true
            AVVLog.v(javaClass.simpleName, "${javaClass.simpleName} is prepared")
            preparedListener?.onMediaSessionControllerPrepared(this@AVVExoPlayerMediaSessionController)
        }
    }

    /**
     * Example: LIVE gives false and ABSOLUTE_POSITION_MS 0 gives false, since a fresh player
     * already plays from the default or start position. ABSOLUTE_POSITION_MS 30,000 and
     * UNIX_TIMESTAMP_MS give true. UNSET gives true, but seekToPlayPosition does nothing for it.
     */
    private fun shouldSeekToPlayPositionWhenPrepared() =
        with(playbackData.initialPlayPosition) {
            type != PlayPositionType.LIVE &&
                !(type == PlayPositionType.ABSOLUTE_POSITION_MS && value <= 0)
        }

    /**
     * Marks the controller prepared on an error before the first READY so that a caller waiting on
     * preparation is still notified, then sends the error state.
     */
    override fun onPlayerError(error: PlaybackException) {
        AVVLog.e(javaClass.simpleName, "onPlayerError(error: ${error.message})")
        if (!isPrepared) {
            isPrepared = true
            preparedListener?.onMediaSessionControllerPrepared(this@AVVExoPlayerMediaSessionController)
        }
        stateChange(StateError(AVVError.create(error)))
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val timelineReasonString = when (reason) {
            Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED -> {
                "playlist changed to mediaId: ${player.currentMediaItem?.mediaId ?: "unknown"}"
            }
            Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE -> {
                "source update for mediaId: ${player.currentMediaItem?.mediaId ?: "unknown"}"
            }
            else -> "unknown reason"
        }

        // Only source updates forward the manifest, so a playlist change alone does not report it.
        if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            mediaSessionControllerListener.experimentalOnManifestLoaded(
                player.currentManifest
            )
        }

        val current = player.currentManifest
        val manifest = if (current is DashManifest) current else null

        // Applies only to DASH manifests: any other manifest type becomes null here and skips the
        // check. A stream configured as live whose manifest reports dynamic false is reported
        // ENDED.
        if (config.streamMetaData.streamType == AVVStreamType.LIVE && manifest != null && !manifest.dynamic) {
            stateChange(MediaPlaybackState.ENDED)
        }

        AVVLog.d(javaClass.simpleName, "onTimelineChanged(reason: $timelineReasonString)")
        AVVLog.d(
            javaClass.simpleName,
            "onTimelineChanged: manifest: " +
                "durationMs = ${manifest?.durationMs},\n" +
                "dynamic = ${manifest?.dynamic},\n" +
                "publishTimeMs = ${manifest?.publishTimeMs},\n" +
                "location = ${manifest?.location},\n"
        )
        updateProgress()
    }

    override fun onPositionDiscontinuity(reason: Int) {
        val discontinuityReasonString = when (reason) {
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> "auto transition "
            Player.DISCONTINUITY_REASON_SEEK -> "seek"
            Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> "seek adjustment"
            Player.DISCONTINUITY_REASON_SKIP -> "skip"
            Player.DISCONTINUITY_REASON_REMOVE -> "remove"
            Player.DISCONTINUITY_REASON_INTERNAL -> "internal"
            else -> "unknown reason"
        }

        AVVLog.d(javaClass.simpleName, "onPositionDiscontinuity(reason: $discontinuityReasonString)")
        updateProgress()
    }

    /**
     * The result of ExoTrackFilter is split into video and subtitle lists, which AVVTrackFilter
     * narrows using the quality and caption config; only that narrowed result goes to the
     * listener.
     */
    override fun onTracksChanged(tracks: Tracks) {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        val (videoTracks, subtitleTracks) = ExoTrackFilter(tracks, mappedTrackInfo).filter()
        val trackFilterByConfigParameters = AVVTrackFilter(config.quality, config.captions)
            .filter(videoTracks, subtitleTracks)
        mediaSessionControllerListener.onTracksChanged(trackFilterByConfigParameters)
        AVVLog.d(javaClass.simpleName, "onTracksChanged($trackFilterByConfigParameters)")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        /* do nothing (deprecated) */
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        /* do nothing */
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        /* do nothing */
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        /* do nothing */
    }

    /**
     * The disposable check keeps repeated play() calls from opening a second session, because
     * onSubscribe stores the disposable at once. It is cleared only by stopHeartbeat, so after an
     * error no new start happens until pause or release. The token is fetched for HeartbeatInit on
     * the io scheduler, the heartbeat runs with those headers, and states are delivered on the
     * main thread.
     */
    private fun startHeartbeat() {
        if (heartbeatStartDisposable == null) {
            heartbeatManager?.let { heartbeatManager ->
                val startObserver = object : Observer<AVVHeartbeatState> {
                    override fun onSubscribe(d: Disposable) {
                        heartbeatStartDisposable = d
                    }

                    override fun onNext(heartbeatState: AVVHeartbeatState) {
                        stateChange(heartbeatState)
                    }

                    // Errors that are already AVVError pass through; any other Throwable is
                    // wrapped before being sent as a StateError.
                    override fun onError(e: Throwable) {
                        if (e is AVVError) {
                            stateChange(StateError(e))
                        } else {
                            stateChange(StateError(AVVError.create(e)))
                        }
                    }

                    override fun onComplete() {}
                }
                getTokenHeaderUseCase
                    .invoke(TokenPurpose.HeartbeatInit)
                    .flatMapObservable { headers ->
                        heartbeatManager.start(
                            tokenHeader = headers
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(startObserver)
            }
        }
    }

    /**
     * Disposes the start subscription first, so the started session sends no more states, and then
     * issues a cancel whenever a manager exists, even if no start ran. A cancel in flight blocks
     * another, and only onComplete clears its disposable.
     */
    private fun stopHeartbeat() {
        heartbeatStartDisposable?.dispose()
        heartbeatStartDisposable = null

        if (heartbeatCancelDisposable == null) {
            heartbeatManager?.let { heartbeatManager ->
                val cancelObserver = object : Observer<AVVHeartbeatState> {
                    override fun onComplete() {
                        heartbeatCancelDisposable?.dispose()
                        heartbeatCancelDisposable = null
                        AVVLog.d(javaClass.simpleName, "Heartbeat cancel request successful")
                    }

                    override fun onSubscribe(d: Disposable) {
                        heartbeatCancelDisposable = d
                    }

                    override fun onNext(heartbeatState: AVVHeartbeatState) {
                        stateChange(heartbeatState)
                    }

                    // Cancel failures are only logged, never sent as a state, so they do not put
                    // the player into an error state.
                    override fun onError(e: Throwable) {
                        val error = if (e is AVVError) e else AVVError.create(e)
                        AVVLog.e(
                            javaClass.simpleName,
                            "Heartbeat cancel request failed (${error.technicalDescription})"
                        )
                    }
                }
                heartbeatManager
                    .cancel()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cancelObserver)
            }
        }
    }
}
