/*
 * Progress values for on-demand playback: stores the last progress, buffer and duration, shows
 * position counted from the start, always reports the live badge as disabled, and uses the start
 * as the edge position. Seek steps return the requested offset unchanged.
 */
package ag.obraria.avvplayer.player.controls.progress

import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.util.fromMillisToReadableDuration

class MediaProgressUIValuesVod : MediaProgressUIValues {
    private var progressMs: Long = 0
    private var bufferProgressMs: Long = 0
    private var durationMs: Long = 0

    override fun update(progressMs: Long, bufferProgressMs: Long, durationMs: Long) {
        this.progressMs = progressMs
        this.bufferProgressMs = bufferProgressMs
        this.durationMs = durationMs
    }

    /**
     * Used while scrubbing: the buffer follows the position, and the duration is kept from the
     * last full update.
     */
    override fun update(progressMs: Long) {
        this.progressMs = progressMs
        bufferProgressMs = progressMs
    }

    override val readableDuration: String get() = durationMs.fromMillisToReadableDuration()
    /**
     * Counts from the start, unlike the live variant, which shows an offset from the end.
     */
    override val readablePosition: String get() = progressMs.fromMillisToReadableDuration()

    override val timeBarDuration: Long get() = durationMs

    override val timeBarBuffer: Long get() = bufferProgressMs

    override val timeBarProgress: Long get() = progressMs

    override val liveIndicatorState: LiveIndicatorState get() = LiveIndicatorState.DISABLED

    override val liveEdgePosition: PlayPosition get() = PlayPosition.fromStart()

    override fun getSkipForwardMs(maxSeekableMs: Long): Long {
        return maxSeekableMs
    }

    override fun getSkipBackwardsMs(maxSeekableMs: Long): Long {
        return maxSeekableMs
    }
}
