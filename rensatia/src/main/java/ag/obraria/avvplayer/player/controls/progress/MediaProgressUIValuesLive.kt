/*
 * Holds the last progress, buffer and duration for live-style playback and derives the time bar
 * values and texts from them, showing position as an offset from the end. Subclasses supply the
 * seek-step and live-edge rules and read progressMs and durationMs.
 */
package ag.obraria.avvplayer.player.controls.progress

import ag.obraria.avvplayer.util.fromMillisToReadableDuration

abstract class MediaProgressUIValuesLive : MediaProgressUIValues {
    protected var progressMs: Long = 0
    private var bufferProgressMs: Long = 0
    protected var durationMs: Long = 0
    /**
     * Offset in ms: a position 40 s or more behind the duration counts as DVR, e.g. 100000 -
     * 150000 = -50000 gives DVR.
     */
    private val liveRange = -40000L

    override fun update(progressMs: Long, bufferProgressMs: Long, durationMs: Long) {
        this.progressMs = progressMs
        this.bufferProgressMs = bufferProgressMs
        this.durationMs = durationMs
    }

    /**
     * Scrub form: the buffer follows the position and the duration is kept.
     */
    override fun update(progressMs: Long) {
        this.progressMs = progressMs
        bufferProgressMs = progressMs
    }

    override val readableDuration: String
        get() = durationMs.fromMillisToReadableDuration()
    /**
     * Negative while behind the end, e.g. 90000 - 120000 gives -30000.
     */
    override val readablePosition: String
        get() = (progressMs - durationMs).fromMillisToReadableDuration()
    override val timeBarDuration: Long
        get() = durationMs
    override val timeBarBuffer: Long
        get() = bufferProgressMs
    override val timeBarProgress: Long
        get() = progressMs
    override val liveIndicatorState: LiveIndicatorState
        get() = determineLiveIndicatorState()

    private fun determineLiveIndicatorState(): LiveIndicatorState =
        if (progressMs - durationMs > liveRange) {
            LiveIndicatorState.LIVE
        } else {
            LiveIndicatorState.DVR
        }
}
