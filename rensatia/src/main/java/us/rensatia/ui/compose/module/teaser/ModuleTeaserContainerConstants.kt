/*
 * Holds the width-to-height ratios that the teaser container shimmer picks between by screen
 * orientation.
 */
package us.rensatia.ui.compose.module.teaser

object ModuleTeaserContainerConstants {
    const val ModuleTeaserContainerRatioPhone: Float = 4f / 3f
    const val ModuleTeaserContainerRatioTablet: Float = 64f / 21f
}
