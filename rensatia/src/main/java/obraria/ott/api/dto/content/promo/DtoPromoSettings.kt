package obraria.ott.api.dto.content.promo

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.content.DtoLink

/**
 * The promo image url and its link; either may be null.
 */
@Serializable
data class DtoPromoSettings(
    val image: String?,
    val link: DtoLink?,
)
