/*
 * Reports ad playback from a Media3 ExoPlayer to the AdAdapter base class by listening to player
 * callbacks and turning them into start, join, buffer, pause, resume, stop, quartile and error
 * events. Player states and play-when-ready changes map directly onto the fire methods. A position
 * discontinuity restarts the ad view and arms a 100 ms join timer, while fireStart arms a 100 ms
 * quartile timer that compares the playhead with fractions of the duration. Playback errors are
 * sorted by their cause into fatal or non-fatal reports, each carrying a JSON blob of details.
 * Playhead, quartile flags and the recorded window index are shared between callbacks and timers,
 * and fireStop clears them for the next ad.
 */
package com.npaw.youbora.lib6.media3

import android.media.MediaCodec.CryptoException
import android.media.MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION
import android.media.MediaDrm
import android.os.Build
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaLibraryInfo
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException.TYPE_CLOSE
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException.TYPE_OPEN
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException.TYPE_READ
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import com.npaw.youbora.lib6.Timer
import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.YouboraUtil
import com.npaw.youbora.lib6.adapter.AdAdapter
import org.json.JSONObject

/**
 * The init block calls the open registerListeners, so subclass overrides of the listener hooks run
 * before the subclass's own properties are initialized.
 */
open class Media3AdAdapter constructor(
    player: ExoPlayer
) : AdAdapter<ExoPlayer>(player), Player.Listener {

    /**
     * Playhead in seconds captured at the last position discontinuity; the join timer fires join
     * once the playhead moves past it.
     */
    private var startPlayhead: Double = .0
    /**
     * Last playhead read in seconds, returned unchanged whenever the player reference is null.
     */
    private var lastPosition: Double = .0
    /**
     * These flags keep quartiles 1 and 2 from firing on every tick; quartile 3 needs no flag
     * because reaching it stops the timer.
     */
    private var isFirstQuartileFired = false
    private var isSecondQuartileFired = false

    /**
     * Both timers are built in registerListeners and set to null in unregisterListeners, so later
     * ?. calls on them do nothing.
     */
    private var joinTimer: Timer? = null
    private var quartileTimer: Timer? = null
    /**
     * Media item index recorded on fireStart, compared in onPositionDiscontinuity to tell a new
     * item from a seek within the same one.
     */
    private var currentWindowIndex: Int = 0

    /**
     * Error details are written at the start of onPlayerError, extended by the cause-specific
     * helpers, and kept until the next error overwrites them.
     */
    private var classError: String? = null
    private var errorMessage: String? = null
    private var errorCodeMetadata: JSONObject? = null

    init {
        registerListeners()
    }

    /**
     * The base registration runs first, then this adapter subscribes to the player and builds
     * fresh timer instances.
     */
    override fun registerListeners() {
        super.registerListeners()

        addListenersToPlayer()
        joinTimer = createJoinTimer()
        quartileTimer = createQuartileTimer()
    }

    /**
     * The player listener is removed before the timers are cleared, so no callback can run against
     * a half-torn-down adapter; base cleanup runs last.
     */
    override fun unregisterListeners() {
        removeListenersFromPlayer()

        joinTimer?.stop()
        joinTimer = null
        quartileTimer?.stop()
        quartileTimer = null

        super.unregisterListeners()
    }

    /**
     * Adds listeners to the player for watching relevant events
     *
     * By default this adapter will look for playback start/stop/buffer to fire their
     * equivalent events
     */
    @Suppress("DEPRECATION")
    protected open fun addListenersToPlayer() {
        // With a null player no listener is added and no events will arrive.
        player?.addListener(this)
    }

    /**
     * Removes the listeners from the player
     */
    @Suppress("DEPRECATION")
    protected open fun removeListenersFromPlayer() {
        player?.removeListener(this)
    }

    /**
     * Gets the current window index
     */
    fun getCurrentWindowIndex(): Int? {
        // Returns null when there is no player, which onPositionDiscontinuity treats as different
        // from any stored index.
        return player?.currentMediaItemIndex
    }

    /**
     * Reads the static VERSION field of MediaLibraryInfo through reflection (get with a null
     * receiver) and prefixes it with "Media3-".
     */
    override fun getPlayerVersion(): String = "Media3-" + MediaLibraryInfo::class.java.getDeclaredField("VERSION").get(null) as String

    /**
     * Converts milliseconds to seconds, e.g. 12500 ms becomes 12.5, and caches the value so a
     * later call without a player returns it.
     */
    override fun getPlayhead(): Double? {
        player?.let {
            lastPosition = it.currentPosition / 1000.0
        }
        return lastPosition
    }

    override fun getDuration(): Double? {
        // C.TIME_UNSET marks an unknown duration and defers to the base class; a known 30000 ms
        // becomes 30.0 seconds.
        return player?.duration?.takeIf { it != C.TIME_UNSET }?.let {
            it / 1000.0
        } ?: super.getDuration()
    }

    override fun getBitrate(): Long? {
        // The format's integer bitrate is passed through as is, so an unset value arrives as
        // Format.NO_VALUE (-1) rather than null.
        return player?.videoFormat?.bitrate?.toLong()
    }

    override fun getRendition(): String? {
        // Null when no video format is selected; a missing bitrate is passed to the rendition
        // builder as 0.0.
        return player?.videoFormat?.let { format ->
            YouboraUtil.buildRenditionString(
                format.width,
                format.height,
                getBitrate()?.toDouble() ?: 0.0
            )
        }
    }

    override fun getResource(): String {
        // Calling toString on a null chain in Kotlin yields the text "null", so a missing item or
        // URI is reported as that string.
        return player?.currentMediaItem?.localConfiguration?.uri.toString()
    }

    override fun getTitle(): String {
        // The metadata title is a CharSequence; a missing title is likewise reported as the text
        // "null".
        return player?.currentMediaItem?.mediaMetadata?.title.toString()
    }

    override fun getVersion(): String {
        // The adapter version is a fixed prefix joined to the player name, giving "6.8.2-Media3".
        return "6.8.2-" + getPlayerName()
    }

    override fun getPlayerName(): String {
        return "Media3"
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Each known state appends its name to the log line and calls its open handler; any other
        // value only logs the prefix.
        val log = StringBuilder("onPlaybackStateChanged: ")

        when (playbackState) {
            Player.STATE_ENDED -> {
                log.append("STATE_ENDED")
                stateChangedEnded()
            }
            Player.STATE_BUFFERING -> {
                log.append("STATE_BUFFERING")
                stateChangedBuffering()
            }
            Player.STATE_READY -> {
                log.append("STATE_READY")
                stateChangedReady()
            }
            Player.STATE_IDLE -> {
                log.append("STATE_IDLE")
                stateChangedIdle()
            }
        }
        YouboraLog.debug(log.toString())
    }

    override fun onPlayerError(error: PlaybackException) {
        // The class of the cause, a message of the form "NAME (code)", the exception message and a
        // stack trace cut to 10000 characters are gathered before dispatch, so every branch sends
        // at least these.
        classError = error.cause?.javaClass?.name
        errorMessage = "${error.errorCodeName} (${error.errorCode})"
        errorCodeMetadata = JSONObject().apply {
            put("error.message", error.message)
        }
        errorCodeMetadata?.put("error.trace", error.stackTraceToString().take(10000))

        if (error is ExoPlaybackException) {
            // InvalidResponseCodeException is a subclass of HttpDataSourceException, so its branch
            // must stay first or response codes would never be recorded.
            when (val cause = error.cause) {
                is InvalidResponseCodeException -> {
                    invalidResponseCodeException(cause)
                }
                is HttpDataSourceException -> {
                    httpDataSourceException(cause)
                }
                is UnrecognizedInputFormatException -> {
                    unrecognizedInputFormatException(cause)
                }
                is BehindLiveWindowException -> {
                    // Falling behind the live window is reported as a non-fatal error with only
                    // the common details.
                    fireError(classError, errorMessage, errorCodeMetadata.toString())
                }
                is MediaCodecRenderer.DecoderInitializationException -> {
                    mediaCodecRendererDecoderInitializationException(cause)
                }
                is MediaCodecDecoderException -> {
                    mediaCodecDecoderException(cause)
                }
                is CryptoException -> {
                    mediaCodecCryptoException(cause)
                }
                is ExoTimeoutException -> {
                    // The outer exception is passed because the helper needs its errorCodeName
                    // together with the cause's timeout operation.
                    exoTimeoutException(error)
                }
                else -> {
                    fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
                }
            }
        } else {
            // Errors that are not ExoPlaybackException are always reported as fatal with the
            // common details.
            fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
        }
        YouboraLog.debug("onPlayerError: $error")
    }

    /**
     * Adds codec and diagnostic info when the decoder exception provides them, then reports a
     * fatal error.
     */
    private fun mediaCodecDecoderException(mediaCodecDecoderException: MediaCodecDecoderException) {
        mediaCodecDecoderException.codecInfo?.let { codecInfo ->
            errorCodeMetadata?.put("codecInfo", codecInfo)
        }
        mediaCodecDecoderException.diagnosticInfo?.let {
            errorCodeMetadata?.put("diagnosticInfo", it)
        }
        fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
    }

    /**
     * Adds codec and diagnostic info when present, plus the MIME type and whether a secure decoder
     * was required, then reports a fatal error.
     */
    private fun mediaCodecRendererDecoderInitializationException(mediaCodecRendererDecoderInitializationException: MediaCodecRenderer.DecoderInitializationException) {
        mediaCodecRendererDecoderInitializationException.codecInfo?.let { codecInfo ->
            errorCodeMetadata?.put("codecInfo", codecInfo)
        }
        mediaCodecRendererDecoderInitializationException.diagnosticInfo?.let {
            errorCodeMetadata?.put("diagnosticInfo", it)
        }
        errorCodeMetadata?.put("mimeType", mediaCodecRendererDecoderInitializationException.mimeType)
        errorCodeMetadata?.put("secureDecoderRequired", mediaCodecRendererDecoderInitializationException.secureDecoderRequired)
        fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
    }

    private fun mediaCodecCryptoException(specificException: CryptoException) {
        // Looks up a MediaDrmErrorCodes entry with the same code; with no match the message reads
        // "null (code)".
        val mediaDrmErrorCode = MediaDrmErrorCodes.values().find { it.errorCode == specificException.errorCode }
        errorMessage = "${mediaDrmErrorCode?.name} (${specificException.errorCode})"
        // Only for insufficient output protection is a Widevine MediaDrm opened to add the
        // device's HDCP level to the metadata.
        if (specificException.errorCode == ERROR_INSUFFICIENT_OUTPUT_PROTECTION) {
            try {
                val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
                val hdcpLevel =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        // Before Android P the level comes as a property string mapped to a
                        // number, e.g. "HDCP-2.2" gives 5 and an unknown string gives 0.
                        when (mediaDrm.getPropertyString("hdcpLevel")) {
                            "HDCP-1.x" -> 2
                            "HDCP-2.0","HDCP-2" -> 3
                            "HDCP-2.1" -> 4
                            "HDCP-2.2" -> 5
                            "HDCP-2.3" -> 6
                            "Disconnected" -> Int.MAX_VALUE
                            "Unprotected" -> 1
                            else -> 0
                        }
                    } else {
                        // From Android P the connected level is read directly, and a failure while
                        // reading it is recorded as 0.
                        runCatching { mediaDrm.connectedHdcpLevel }.getOrElse { 0 }
                    }
                mediaDrm.release()
                errorCodeMetadata?.put("hdcpLevel", hdcpLevel)
            } catch (_: Exception) {
                //No error caught needed to be sent
            }
        }
        fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
    }

    private fun exoTimeoutException(error: ExoPlaybackException) {
        // Replaces the numeric code in the message with the timeout operation of the cause.
        errorMessage = "${error.errorCodeName} (${(error.cause as? ExoTimeoutException)?.timeoutOperation})"
        fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
    }

    private fun unrecognizedInputFormatException(specificException: UnrecognizedInputFormatException) {
        val uri = specificException.uri
        // Records the URI whose container format could not be recognized before reporting a fatal
        // error.
        errorCodeMetadata?.put("uri", uri)
        fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
    }

    private fun invalidResponseCodeException(specificException: InvalidResponseCodeException) {
        // The response message is optional, but the numeric response code is always recorded, and
        // the report is non-fatal.
        specificException.responseMessage?.let {
            errorCodeMetadata?.put("responseMessage", it)
        }
        errorCodeMetadata?.put("responseCode", specificException.responseCode)
        fireError(classError, errorMessage, errorCodeMetadata.toString())
    }

    private fun httpDataSourceException(specificException: HttpDataSourceException) {
        // The request URI is recorded first, then the exception type is stored as OPEN, READ or
        // CLOSE with a fatal report.
        val uri = specificException.dataSpec.uri
        errorCodeMetadata?.put("dataSpec.uri", uri)
        when (specificException.type) {
            TYPE_OPEN -> {
                errorCodeMetadata?.put("HttpDataSourceException.type", "OPEN")
                fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
            }
            TYPE_READ -> {
                errorCodeMetadata?.put("HttpDataSourceException.type", "READ")
                fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
            }
            TYPE_CLOSE -> {
                errorCodeMetadata?.put("HttpDataSourceException.type", "CLOSE")
                fireFatalError(classError, errorMessage, errorCodeMetadata.toString())
            }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // A change of media item index stops the current view first; fireStart then records the
        // new index, e.g. moving from item 0 to item 1 stops view 0 and starts view 1.
        YouboraLog.debug("onPositionDiscontinuity: reason - $reason, oldPosition - ${oldPosition.positionMs}, newPosition - ${newPosition.positionMs}")
        val playerWindow = getCurrentWindowIndex()
        val windowIndex = currentWindowIndex

        if (playerWindow != windowIndex) {
            fireStop()
        }
        fireStart()

        // The playhead at the jump becomes the join baseline, and the join timer is started right
        // after it is set.
        startPlayhead = getPlayhead() ?: .0

        joinTimer?.start()
    }

    /*
      ----------------------------------------------------------------------------------------------
      STATE METHODS
      ----------------------------------------------------------------------------------------------
   */

    protected open fun stateChangedEnded() {
        fireStop()
    }

    protected open fun stateChangedBuffering() {
        // fireStart is sent before buffer begin so that buffering can open a view if none has
        // started yet.
        fireStart()
        fireBufferBegin()
    }

    protected open fun stateChangedReady() {
        // Ready sends join before buffer end; the join timer can also send join once the playhead
        // advances.
        fireJoin()
        fireBufferEnd()
    }

    protected open fun stateChangedIdle() {
        fireStop()
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // Maps play-when-ready to resume or pause, whatever the reason code is.
        if (playWhenReady) {
            fireResume()
        } else {
            firePause()
        }
        YouboraLog.debug("onPlayWhenReadyChanged: playWhenReady - $playWhenReady, reason - $reason")
    }

    override fun fireStart(params: Map<String, String>) {
        // The window index is stored and the quartile timer started before the base class handles
        // the start.
        getCurrentWindowIndex()?.let {
            currentWindowIndex = it
        }

        quartileTimer?.start()

        super.fireStart(params)
    }

    override fun fireStop(params: Map<String, String>) {
        // Reset runs after the base stop, clearing playhead and quartile flags so the next ad
        // starts from zero.
        super.fireStop(params)

        reset()
    }

    /*
       ----------------------------------------------------------------------------------------------
       TIMERS
       ----------------------------------------------------------------------------------------------
    */

    /**
     * Creates the timer for checking when joinTime was reached.
     */
    private fun createJoinTimer(): Timer {
        // Checks every 100 ms; once the playhead passes the recorded start it fires join and stops
        // itself.
        return Timer(object : Timer.TimerEventListener {
            override fun onTimerEvent(deltaTime: Long) {
                if (getPlayhead() ?: .0 > startPlayhead) {
                    fireJoin()
                    YouboraLog.debug("Detected join time at playhead: ${getPlayhead()}")
                    joinTimer?.stop()
                }
            }
        }, 100)
        // 100 is the interval between each check
    }

    /**
     * Creates the timer for checking the reached quartiles.
     */
    private fun createQuartileTimer(): Timer {
        // Each 100 ms tick fires at most one quartile because the when takes its first matching
        // branch; with a 20 s ad, quartiles fire just past 5 s, 10 s and 15 s, after which the
        // timer stops, and a jump past 75% fires quartiles 1, 2 and 3 on three successive ticks.
        return Timer(object : Timer.TimerEventListener {
            override fun onTimerEvent(deltaTime: Long) {
                getDuration()?.let {
                    when {
                        getPlayhead() ?: .0 > it * 0.25 && !isFirstQuartileFired -> {
                            fireQuartile(1)
                            isFirstQuartileFired = true
                        }
                        getPlayhead() ?: .0 > it * 0.5 && !isSecondQuartileFired -> {
                            fireQuartile(2)
                            isSecondQuartileFired = true
                        }
                        getPlayhead() ?: .0 > it * 0.75 -> {
                            fireQuartile(3)
                            quartileTimer?.stop()
                        }
                    }
                }
            }
        }, 100)
        // 100 is the interval between each check
    }

    /**
     * Clears playhead values and quartile flags but keeps currentWindowIndex and leaves the timers
     * untouched.
     */
    private fun reset() {
        startPlayhead = .0
        lastPosition = .0

        isFirstQuartileFired = false
        isSecondQuartileFired = false
    }

    /**
     * These remaining Player.Listener callbacks have empty bodies, so the events they carry
     * produce no reports.
     */
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}

    override fun onAudioSessionIdChanged(audioSessionId: Int) {}

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

    override fun onCues(cueGroup: CueGroup) {}

    override fun onCues(cues: List<Cue>) {}

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

    override fun onEvents(player: Player, events: Player.Events) {}

    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onIsPlayingChanged(isPlaying: Boolean) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}

    override fun onMetadata(metadata: Metadata) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}

    override fun onPlayerErrorChanged(error: PlaybackException?) {}

    /**
     * The deprecated combined callback stays empty; state changes are handled in
     * onPlaybackStateChanged and onPlayWhenReadyChanged.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}

    /**
     * The older single-argument form is empty; discontinuities are handled by the three-argument
     * overload above.
     */
    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onRenderedFirstFrame() {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

    override fun onSurfaceSizeChanged(width: Int, height: Int) {}

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}

    override fun onTracksChanged(tracks: Tracks) {}

    override fun onVideoSizeChanged(videoSize: VideoSize) {}

    override fun onVolumeChanged(volume: Float) {}
}
