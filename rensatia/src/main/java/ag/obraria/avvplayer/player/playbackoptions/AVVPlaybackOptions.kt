/*
 * Collects the settings applied when playback starts. A Builder, seeded with a stream type,
 * gathers them through chained setters, and build() turns them into an AVVPlaybackOptions whose
 * properties stay mutable afterwards. The stream type only picks the default start position: VOD
 * starts at zero and LIVE at the live edge. A later playPosition call overrides that default.
 */
package ag.obraria.avvplayer.player.playbackoptions

import ag.obraria.avvplayer.config.AVVConfigItem
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.metadata.AVVDate

/**
 * Options to apply when starting playback
 */
class AVVPlaybackOptions private constructor(
    var autoPlay: Boolean,
    var playPosition: PlayPosition,
    var liveStreamStartDate: AVVDate?,
    var resumeOptionSelectionEnabled: Boolean,
    var trackProgressEnabled: Boolean
) : AVVConfigItem<AVVPlaybackOptions> {

    /**
     * The stream type is used once, to seed startPosition, and is not kept by the builder.
     */
    class Builder(streamType: AVVStreamType) {
        private var autoPlay = false
        private var liveStreamStartDate: AVVDate? = null
        private var resumeOptionSelectionEnabled = false
        private var trackProgressEnabled = false
        private var startPosition: PlayPosition = defaultPlayPosition(streamType)

        /**
         * The when is an expression with no else branch, so it must cover every AVVStreamType
         * value, and adding a type stops this from compiling until a case is added.
         */
        private fun defaultPlayPosition(streamType: AVVStreamType): PlayPosition {
            return when (streamType) {
                AVVStreamType.VOD -> PlayPosition.fromStart()
                AVVStreamType.LIVE -> PlayPosition.live()
            }
        }

        fun autoPlay(autoPlay: Boolean) = apply {
            this.autoPlay = autoPlay
        }

        fun playPosition(playPosition: PlayPosition) = apply {
            this.startPosition = playPosition
        }

        fun resumeOptionSelectionEnabled(enabled: Boolean) = apply {
            this.resumeOptionSelectionEnabled = enabled
        }

        fun trackProgressEnabled(enabled: Boolean) = apply {
            this.trackProgressEnabled = enabled
        }

        /**
         * Both overloads replace any earlier date. This one hands AVVDate an explicit pattern
         * along with the text.
         */
        fun liveStreamStartDate(date: String, pattern: String) = apply {
            this.liveStreamStartDate = AVVDate(date, pattern)
        }

        fun liveStreamStartDate(date: String) = apply {
            this.liveStreamStartDate = AVVDate(date)
        }

        /**
         * Each call creates a new instance from the builder's current fields, so the builder can
         * be reused after building.
         */
        fun build() = AVVPlaybackOptions(
            autoPlay = autoPlay,
            playPosition = startPosition,
            liveStreamStartDate = liveStreamStartDate,
            resumeOptionSelectionEnabled = resumeOptionSelectionEnabled,
            trackProgressEnabled = trackProgressEnabled
        )
    }
}
