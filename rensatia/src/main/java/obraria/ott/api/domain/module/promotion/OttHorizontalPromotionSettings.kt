package obraria.ott.api.domain.module.promotion

import obraria.ott.api.domain.content.OttLink

/**
 * Settings for the horizontal promotion component
 *
 * @param showBanner Indicates whether we need to show the banner
 * @param showContentLaneTitle When true we need to show the content lane title
 * @param showGradientOverlay When true we need to show the gradient overlay
 * @param link Banner CTA object
 * @param imageMobile URL of the image. Provided image is to be used for this size only.
 * @param imageDesktop URL of the image. Provided image is to be used for this size only.
 * @param imageBigScreen URL of the image. Provided image is to be used for this size only.
 */
data class OttHorizontalPromotionSettings (
    val showBanner: String,
    val showContentLaneTitle: Boolean,
    val showGradientOverlay: Boolean,
    val link: OttLink?,
    val imageMobile: String,
    val imageDesktop: String,
    val imageBigScreen: String
)
