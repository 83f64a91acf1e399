/*
 * Keeps one shared, mutable set of typeface palette, color palette and opacity levels, reached
 * only through instance because the constructor is private. The static helpers return the color
 * with its alpha replaced by the current opacity level, so reassigning opacity changes what later
 * calls return.
 */
package com.drabelix.androidcore.utils.styling

import androidx.core.graphics.ColorUtils

class TemplateColors private constructor() {
    var typefacePalette: TypefacePalette =
            TypefacePalette()
    var colorPalette =
            ColorPalette()
    var opacity = Opacity()

    companion object {
        private val instanceInternal = TemplateColors()

        /**
         * Shared instance holding the current palettes and opacity levels
         */
        @JvmStatic
        val instance: TemplateColors
            get() = instanceInternal

        // Only the alpha byte changes: with the default high of 0xBF, 0xFF112233 becomes
        // 0xBF112233.
        @JvmStatic
        fun highOpacity(color: Int): Int = ColorUtils.setAlphaComponent(color, instanceInternal.opacity.high)

        @JvmStatic
        fun mediumOpacity(color: Int): Int = ColorUtils.setAlphaComponent(color, instanceInternal.opacity.medium)

        @JvmStatic
        fun lowOpacity(color: Int): Int = ColorUtils.setAlphaComponent(color, instanceInternal.opacity.low)

        @JvmStatic
        fun transparent(color: Int): Int = ColorUtils.setAlphaComponent(color, 0)
    }
}
