/*
 * Holds the watermark settings as a config item: enabled flag, image URL and corner position.
 * Instances are made only through the Builder, which starts from disabled, an empty URL and
 * BottomRight, so any setting not given keeps those values. Position.fromString maps two-letter
 * codes to corners.
 */
package ag.obraria.avvplayer.player.watermark

import ag.obraria.avvplayer.config.AVVConfigItem

class AVVWaterMark private constructor(
    var enabled: Boolean,
    var imageUrl: String,
    var position: Position) : AVVConfigItem<AVVWaterMark> {
    enum class Position {
        BottomRight,
        TopRight,
        BottomLeft,
        TopLeft;

        companion object {
            /**
             * Matching is exact and case-sensitive, so "br" or any unknown code falls back to
             * BottomRight.
             */
            fun fromString(type: String) = when(type) {
                "BR" -> BottomRight
                "BL" -> BottomLeft
                "TR" -> TopRight
                "TL" -> TopLeft
                else -> BottomRight
            }
        }
    }

    class Builder {
        private var enabled: Boolean = false
        private var imageUrl: String = ""
        private var position: Position = Position.BottomRight

        fun enabled(enabled: Boolean) = apply {
            this.enabled = enabled
        }

        fun imageUrl(imageUrl: String) = apply {
            this.imageUrl = imageUrl
        }

        fun position(expectedPosition: Position) = apply {
            this.position = expectedPosition
        }

        /**
         * Each call makes a new instance from the Builder's current values, so one Builder can
         * build more than once.
         */
        fun build() = AVVWaterMark(enabled, imageUrl, position)
    }
}
