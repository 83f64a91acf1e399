/*
 * Holds player control settings: the seek button step in seconds, switches for seeking back,
 * seeking forward, the progress bar and the time labels, and a control bar hide delay in
 * milliseconds. The constructor is private, so instances come only from Builder.build, which
 * copies the builder's current values; the properties stay mutable afterwards.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.config.AVVConfigItem

import java.util.concurrent.TimeUnit

class TimeSkip private constructor(
    var seekButtonSeconds: Int,
    var enableSeekBehind: Boolean,
    var enableSeekForward: Boolean,
    var enableProgressbar: Boolean,
    var enableTimeLabels: Boolean,
    var controlBarHideDelayMs: Long
): AVVConfigItem<TimeSkip> {

    class Builder {
        /**
         * These defaults apply when a setter is not called: 10 seconds per seek, every feature
         * switch on, and a 5000 ms hide delay.
         */
        private var seekButtonSeconds: Int = 10
        private var enableSeekBehind: Boolean = true
        private var enableSeekForward: Boolean = true
        private var enableProgressbar: Boolean = true
        private var enableTimeLabels: Boolean = true
        private var controlBarHideDelayMs: Long = 5000

        fun seekButtonSeconds(seekButtonSeconds: Int) = apply { this.seekButtonSeconds = seekButtonSeconds }
        fun enableSeekBehind(enableSeekBehind: Boolean) = apply { this.enableSeekBehind = enableSeekBehind }
        fun enableSeekForward(enableSeekForward: Boolean) = apply { this.enableSeekForward = enableSeekForward }
        fun enableProgressbar(enableProgressbar: Boolean) = apply { this.enableProgressbar = enableProgressbar }
        fun enableTimeLabels(enableTimeLabels: Boolean) = apply { this.enableTimeLabels = enableTimeLabels }
        /**
         * Converts from any unit to milliseconds, e.g. 3 with SECONDS gives 3000; TimeUnit.convert
         * truncates finer units and saturates at the Long limits on overflow.
         */
        fun controlBarHideDelay(delay: Long, unit: TimeUnit) = apply {
            this.controlBarHideDelayMs = TimeUnit.MILLISECONDS.convert(delay, unit)
        }
        fun build(): TimeSkip = TimeSkip(
            seekButtonSeconds,
            enableSeekBehind,
            enableSeekForward,
            enableProgressbar,
            enableTimeLabels,
            controlBarHideDelayMs
        )

    }
}
