package obraria.ott.api.domain.module

import obraria.ott.api.domain.module.landingpage.OttLandingPageSettings
import obraria.ott.api.domain.module.promotion.OttHorizontalPromotionSettings
import obraria.ott.api.domain.module.textblock.OttTextBlockSettings

/**
 * Module settings
 * @property showTitle If the title of this module should be displayed.
 * @property maximumTeaserElements Maximum number of teaser elements
 * @property contentBoxFields Fields of the content box
 * @property teaserBoxFields Fields of the teaser box
 * @property liveStreamBoxFields Fields of the live stream box
 */
data class OttModuleSettings(
    val showTitle: Boolean,
    val maximumTeaserElements: Int,
    val contentBoxFields: OttModuleContentBoxFields?,
    val teaserBoxFields: OttModuleContentBoxFields?,
    val liveStreamBoxFields: OttModuleContentBoxFields?,
    val landingPageSettings: OttLandingPageSettings?,
    val horizontalPromotionSettings: OttHorizontalPromotionSettings?,
    val textBlockSettings: OttTextBlockSettings?,
)
