/*
 * Describes a player skin as a theme number plus twelve AVVColor slots covering background, icon
 * buttons, labels, toggle buttons and slider. Skins can only be made through Builder. Its setters
 * take colour strings, wrap each in AVVColor and return the builder for chaining. build() then
 * copies the current values into a new Colors object, and slots that were never set keep the
 * builder's defaults.
 */
package ag.obraria.avvplayer.player.skin

import ag.obraria.avvplayer.config.AVVConfigItem

class Skin private constructor(val theme: Int, val colors: Colors) : AVVConfigItem<Skin> {

    class Builder(private val theme: Int = 1) {
        /**
         * The defaults reuse the shared AVVColor constants, whose normalised string cannot change,
         * so many skins can share them.
         */
        private var background: AVVColor = AVVColor.TRANSPARENT_BLACK
        private var iconButtonPrimary: AVVColor = AVVColor.WHITE
        private var iconButtonHover: AVVColor = AVVColor.TRANSPARENT
        private var label: AVVColor = AVVColor.WHITE
        private var labelActive: AVVColor = AVVColor.TRANSPARENT
        private var toggleButtonPrimary: AVVColor = AVVColor.TRANSPARENT
        private var toggleButtonActive: AVVColor = AVVColor.TRANSPARENT
        private var toggleButtonText: AVVColor = AVVColor.WHITE
        private var toggleButtonTextActive: AVVColor = AVVColor.WHITE
        private var slider: AVVColor = AVVColor.WHITE
        private var sliderSeekBarBuffer: AVVColor = AVVColor.TRANSPARENT_BLACK
        private var sliderBackground: AVVColor = AVVColor.WHITE

        /**
         * Setters never throw on bad text: an unreadable colour string becomes an AVVColor holding
         * INVALID, whose graphicalColor is 0.
         */
        fun background(color: String) = apply { background = AVVColor(color) }
        fun iconButtonPrimary(color: String) = apply { iconButtonPrimary = AVVColor(color) }
        fun iconButtonHover(color: String) = apply { iconButtonHover = AVVColor(color) }
        fun label(color: String) = apply { label = AVVColor(color) }
        fun labelActive(color: String) = apply { labelActive = AVVColor(color) }
        fun toggleButtonPrimary(color: String) =
            apply { toggleButtonPrimary = AVVColor(color) }
        fun toggleButtonActive(color: String) =
            apply { toggleButtonActive = AVVColor(color) }
        fun toggleButtonText(color: String) = apply { toggleButtonText = AVVColor(color) }
        fun toggleButtonTextActive(color: String) =
            apply { toggleButtonTextActive = AVVColor(color) }
        fun slider(color: String) = apply { slider = AVVColor(color) }
        fun sliderSeekBarBuffer(color: String) =
            apply { sliderSeekBarBuffer = AVVColor(color) }
        fun sliderBackground(color: String) =
            apply { sliderBackground = AVVColor(color) }

        /**
         * Each call builds a fresh Colors from the current fields, so one builder can produce
         * several skins, and later setter calls leave skins already built unchanged. The builder's
         * sliderSeekBarBuffer maps onto the Colors field sliderSeekbarBuffer.
         */
        fun build() = Skin(
            theme = theme,
            colors = Colors(
                background = background,
                iconButtonPrimary = iconButtonPrimary,
                iconButtonHover = iconButtonHover,
                label = label,
                labelActive = labelActive,
                toggleButtonPrimary = toggleButtonPrimary,
                toggleButtonActive = toggleButtonActive,
                toggleButtonText = toggleButtonText,
                toggleButtonTextActive = toggleButtonTextActive,
                slider = slider,
                sliderSeekbarBuffer = sliderSeekBarBuffer,
                sliderBackground = sliderBackground,
            ),
        )
    }

    /**
     * The colour slots are var, so a built Skin's colours can still be reassigned, and every
     * reference to that Skin sees the change.
     */
    class Colors(
        var background: AVVColor,
        var iconButtonPrimary: AVVColor,
        var iconButtonHover: AVVColor,
        var label: AVVColor,
        var labelActive: AVVColor,
        var toggleButtonPrimary: AVVColor,
        var toggleButtonActive: AVVColor,
        var toggleButtonText: AVVColor,
        var toggleButtonTextActive: AVVColor,
        var slider: AVVColor,
        var sliderSeekbarBuffer: AVVColor,
        var sliderBackground: AVVColor,
    )
}
