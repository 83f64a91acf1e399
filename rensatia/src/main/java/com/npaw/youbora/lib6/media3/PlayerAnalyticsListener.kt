/*
 * Collects playback statistics from a Media3 player's analytics callbacks and keeps them in
 * properties that only this class can write. Bandwidth callbacks add to a running byte total and
 * replace the bitrate estimate. Frame drops add to a counter. Load starts and input format changes
 * record the latest URI and the audio and video codecs. Audio sink errors go straight to the
 * adapter's fireError. A batched audio-enabled event after join asks the adapter to skip the next
 * buffer. reset() returns every statistic to its starting value, and most other callbacks have
 * empty bodies.
 */
package com.npaw.youbora.lib6.media3

import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.adapter.BaseAdapter
import java.io.IOException

/**
 * The adapter is used in three places: reporting audio sink errors, reading its join flag, and
 * asking it to skip a buffer.
 */
class PlayerAnalyticsListener(private val adapter: Media3Adapter): AnalyticsListener {

    /**
     * The value -1 means no drop count has been reported since construction or the last reset. A
     * real count of zero is therefore different from no data.
     */
    var droppedFrames: Int = -1
        private set
    /**
     * This is the sum of totalBytesLoaded over every bandwidth callback since the last reset. For
     * example, reports of 500000 and then 300000 bytes leave 800000.
     */
    var totalBytesAccumulated: Long = 0L
        private set
    /**
     * Only the most recent estimate from the player is kept. It is not averaged, so each bandwidth
     * callback replaces the earlier value.
     */
    var bitrateEstimate: Long = 0L
        private set
    /**
     * This is null until the first load starts. After that it is the URI of the most recently
     * started load.
     */
    var urlToParse: String? = null
        private set
    /**
     * This is null until a video input format arrives. It can also return to null if the new
     * Format carries no codecs string.
     */
    var videoCodec: String? = null
        private set
    /**
     * This follows the same rule as videoCodec, but is filled only from audio input format
     * changes.
     */
    var audioCodec: String? = null
        private set



    /**
     * The error's cause supplies the class name and the exception supplies the message. When there
     * is no cause, the safe calls pass null as the first argument. The listener's Media3Adapter is
     * cast to BaseAdapter<ExoPlayer> to reach fireError.
     */
    override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
        (adapter as BaseAdapter<ExoPlayer>).fireError(audioSinkError.cause?.javaClass?.name, audioSinkError.message)
    }

    /**
     * Each callback reports the frames dropped in its own interval. This method adds them to a
     * total that lasts until reset().
     */
    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        // -1 means no frame count reported yet
        if (this.droppedFrames < 0) this.droppedFrames = 0
        // For example, the first report of 5 moves the sentinel -1 to 0 and then to 5. A later
        // report of 3 makes the total 8.
        this.droppedFrames += droppedFrames
    }

    /**
     * totalLoadTimeMs is not used. Only the byte count and the bitrate estimate are kept.
     */
    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        // Each callback's bytes are added to the total. Nothing is subtracted here; only reset()
        // clears the total.
        this.totalBytesAccumulated += totalBytesLoaded
        // The bitrate estimate is replaced, not added, so it always holds the latest value.
        this.bitrateEstimate = bitrateEstimate
    }

    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        // Each started load overwrites the previous URI, so only the latest one is kept.
        // Completed, canceled and failed loads do not change it.
        urlToParse = loadEventInfo.uri.toString()
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // This three-argument override is the only place the audio codec is recorded.
        audioCodec = format.codecs
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // This three-argument override is the only place the video codec is recorded.
        videoCodec = format.codecs
    }

    /**
     * The player calls onEvents with the set of events that happened together. This method acts
     * only when that set includes audio enabled and the adapter's flags say the view has already
     * joined.
     */
    override fun onEvents(player: Player, events: AnalyticsListener.Events) {
        // Audio enabled again after join: ignore the buffer that follows within the time period
        if (events.contains(AnalyticsListener.EVENT_AUDIO_ENABLED) && adapter.flags.isJoined){
            // The log entry marks each time the skip is requested.
            YouboraLog.debug("onEvents: EVENT_AUDIO_ENABLED")
            // The adapter decides how the next buffer is ignored and for how long. This listener
            // only makes the request.
            adapter.skipNextBufferInsideTimePeriod()
        }
    }

    /**
     * Every field returns to the value it was declared with. droppedFrames goes back to the -1
     * sentinel rather than 0, so counting starts again from no data.
     */
    fun reset(){
        droppedFrames = -1
        totalBytesAccumulated = 0
        bitrateEstimate = 0
        urlToParse = null
        videoCodec = null
        audioCodec = null
    }

    /**
     * This and the other empty overrides leave those events unhandled. The fields stay unchanged
     * and nothing is sent to the adapter.
     */
    override fun onAudioAttributesChanged(
        eventTime: AnalyticsListener.EventTime,
        audioAttributes: AudioAttributes
    ) {
        // No-op
    }

    /**
     * Audio codec errors are not forwarded. Only audio sink errors reach fireError.
     */
    override fun onAudioCodecError(
        eventTime: AnalyticsListener.EventTime,
        audioCodecError: Exception
    ) {
        // No-op
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializationDurationMs: Long
    ) {
        // No-op
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        // No-op
    }

    override fun onAudioDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
        // No-op
    }

    override fun onAudioDisabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        // No-op
    }

    override fun onAudioEnabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        // No-op
    }

    /**
     * This two-argument overload has no body and is not an override. The audio codec comes only
     * from the three-argument override above.
     */
    fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {
        // No-op
    }

    override fun onAudioPositionAdvancing(
        eventTime: AnalyticsListener.EventTime,
        playoutStartSystemTimeMs: Long
    ) {
        // No-op
    }

    override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
        // No-op
    }

    override fun onAudioUnderrun(
        eventTime: AnalyticsListener.EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {
        // No-op
    }

    override fun onAvailableCommandsChanged(
        eventTime: AnalyticsListener.EventTime,
        availableCommands: Player.Commands
    ) {
        // No-op
    }

    override fun onCues(eventTime: AnalyticsListener.EventTime, cueGroup: CueGroup) {
        // No-op
    }

    /**
     * This older list-based cues callback is ignored, as is the CueGroup version above.
     */
    @Suppress("DEPRECATION")
    override fun onCues(
        eventTime: AnalyticsListener.EventTime,
        cues: MutableList<Cue>
    ) {
        // No-op
    }

    override fun onDeviceInfoChanged(eventTime: AnalyticsListener.EventTime, deviceInfo: DeviceInfo) {
        // No-op
    }

    override fun onDeviceVolumeChanged(
        eventTime: AnalyticsListener.EventTime,
        volume: Int,
        muted: Boolean
    ) {
        // No-op
    }

    /**
     * Downstream format changes do not update the codec fields. Only input format changes do.
     */
    override fun onDownstreamFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaLoadData: MediaLoadData
    ) {
        // No-op
    }

    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
        // No-op
    }

    override fun onDrmKeysRemoved(eventTime: AnalyticsListener.EventTime) {
        // No-op
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
        // No-op
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime) {
        // No-op
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime, state: Int) {
        // No-op
    }

    /**
     * DRM session manager errors are not reported to the adapter.
     */
    override fun onDrmSessionManagerError(
        eventTime: AnalyticsListener.EventTime,
        error: Exception
    ) {
        // No-op
    }

    override fun onDrmSessionReleased(eventTime: AnalyticsListener.EventTime) {
        // No-op
    }

    override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        // No-op
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        // No-op
    }

    override fun onLoadCanceled(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        // No-op
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        // No-op
    }

    /**
     * Load errors leave urlToParse pointing at the last started load.
     */
    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        // No-op
    }

    override fun onLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
        // No-op
    }

    override fun onMaxSeekToPreviousPositionChanged(
        eventTime: AnalyticsListener.EventTime,
        maxSeekToPreviousPositionMs: Long
    ) {
        // No-op
    }

    override fun onMediaItemTransition(
        eventTime: AnalyticsListener.EventTime,
        mediaItem: MediaItem?,
        reason: Int
    ) {
        // No-op
    }

    override fun onMediaMetadataChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaMetadata: MediaMetadata
    ) {
        // No-op
    }

    override fun onMetadata(
        eventTime: AnalyticsListener.EventTime,
        metadata: Metadata
    ) {
        // No-op
    }

    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        reason: Int
    ) {
        // No-op
    }

    override fun onPlaybackParametersChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackParameters: PlaybackParameters
    ) {
        // No-op
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        // No-op
    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackSuppressionReason: Int
    ) {
        // No-op
    }

    /**
     * Player errors are not forwarded from here. Only audio sink errors reach fireError in this
     * class.
     */
    override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
        // No-op
    }

    override fun onPlayerErrorChanged(
        eventTime: AnalyticsListener.EventTime,
        error: PlaybackException?
    ) {
        // No-op
    }

    override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
        // No-op
    }

    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        // No-op
    }

    override fun onPlaylistMetadataChanged(
        eventTime: AnalyticsListener.EventTime,
        playlistMetadata: MediaMetadata
    ) {
        // No-op
    }

    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, reason: Int) {
        // No-op
    }

    /**
     * This is the position-info version of the discontinuity callback. Like the reason-only
     * version, it is ignored.
     */
    @Suppress("DEPRECATION")
    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // No-op
    }

    override fun onRenderedFirstFrame(
        eventTime: AnalyticsListener.EventTime,
        output: Any,
        renderTimeMs: Long
    ) {
        // No-op
    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {
        // No-op
    }

    override fun onSeekBackIncrementChanged(
        eventTime: AnalyticsListener.EventTime,
        seekBackIncrementMs: Long
    ) {
        // No-op
    }

    override fun onSeekForwardIncrementChanged(
        eventTime: AnalyticsListener.EventTime,
        seekForwardIncrementMs: Long
    ) {
        // No-op
    }

    override fun onSeekStarted(eventTime: AnalyticsListener.EventTime) {
        // No-op
    }

    override fun onShuffleModeChanged(
        eventTime: AnalyticsListener.EventTime,
        shuffleModeEnabled: Boolean
    ) {
        // No-op
    }

    override fun onSkipSilenceEnabledChanged(
        eventTime: AnalyticsListener.EventTime,
        skipSilenceEnabled: Boolean
    ) {
        // No-op
    }

    override fun onSurfaceSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int
    ) {
        // No-op
    }

    override fun onTimelineChanged(eventTime: AnalyticsListener.EventTime, reason: Int) {
        // No-op
    }

    override fun onTrackSelectionParametersChanged(
        eventTime: AnalyticsListener.EventTime,
        trackSelectionParameters: TrackSelectionParameters
    ) {
        // No-op
    }

    override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
        // No-op
    }

    override fun onUpstreamDiscarded(
        eventTime: AnalyticsListener.EventTime,
        mediaLoadData: MediaLoadData
    ) {
        // No-op
    }

    override fun onVideoCodecError(
        eventTime: AnalyticsListener.EventTime,
        videoCodecError: Exception
    ) {
        // No-op
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializationDurationMs: Long
    ) {
        // No-op
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        // No-op
    }

    override fun onVideoDecoderReleased(eventTime: AnalyticsListener.EventTime, decoderName: String) {
        // No-op
    }

    override fun onVideoDisabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        // No-op
    }

    override fun onVideoEnabled(
        eventTime: AnalyticsListener.EventTime,
        decoderCounters: DecoderCounters
    ) {
        // No-op
    }

    override fun onVideoFrameProcessingOffset(
        eventTime: AnalyticsListener.EventTime,
        totalProcessingOffsetUs: Long,
        frameCount: Int
    ) {
        // No-op
    }

    /**
     * This two-argument overload has no body and is not an override. The video codec comes only
     * from the three-argument override above.
     */
    fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format) {
        // No-op
    }

    /**
     * This older form of the video size callback, with separate width and height, is ignored.
     */
    @Suppress("DEPRECATION")
    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        // No-op
    }

    /**
     * This VideoSize form is also ignored, so no size is stored here.
     */
    override fun onVideoSizeChanged(
        eventTime: AnalyticsListener.EventTime,
        videoSize: VideoSize
    ) {
        // No-op
    }

    /**
     * Volume changes are ignored, as are the device volume changes above.
     */
    override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
        // No-op
    }

}
