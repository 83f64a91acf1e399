package ag.obraria.avvplayer.player.controls.progress

import ag.obraria.avvplayer.player.playbackoptions.PlayPosition

/**
 * Holds one media's progress, buffer and duration and turns them into what the time bar and labels
 * show; implementations differ in how position and the live edge are read.
 */
interface MediaProgressUIValues {
    /**
     * Full refresh from the player; the implementations here store the values as given, with no
     * clamping.
     */
    fun update(progressMs: Long, bufferProgressMs: Long, durationMs: Long)
    /**
     * Position-only refresh, used while scrubbing; the implementations also move the buffer to the
     * same position, so the bar shows no buffer ahead of the scrub point.
     */
    fun update(progressMs: Long)
    val readableDuration: String
    val readablePosition: String
    val timeBarDuration: Long
    val timeBarBuffer: Long
    val timeBarProgress: Long
    /**
     * Position the player should return to for "go to live"; VOD gives the start, premiere gives
     * the duration.
     */
    val liveEdgePosition: PlayPosition
    val liveIndicatorState: LiveIndicatorState

    /**
     * Calling this function, you get the desired buffer depending on the current state and the maximum seekable range.
     * For example when we are playing premiere event, we use maxSeekableMs to get a desired position before the final live moment.
     * But when we are at last seconds of premiere event, we take end of the event (and not our live desired)
     * From parent this function is accessible like this:
     * `MediaProgressUIValuesLive.getSkipForwardMs(seekControlMs)`
     * where `seekControlMs` replace with your value
     *
     * @param maxSeekableMs desired seek offset (5s, 1 minute, etc.)
     * @return buffer in milliseconds that will be used in playing player.
     */
    fun getSkipForwardMs(maxSeekableMs: Long): Long

    /**
     * Calling this function, you get the desired buffer depending on the current state and the maximum seekable range.
     * For example when we are playing premiere event, we use maxSeekableMs to get a desired position before the first moment.
     * But when we are at first seconds of premiere event, we take 0 sec (and not our desired buffer -> ex. 10s)
     *
     * @param maxSeekableMs desired seek offset (5s, 1 minute, etc.)
     * @return buffer in milliseconds that will be used in playing player.
     */
    fun getSkipBackwardsMs(maxSeekableMs: Long): Long
}
