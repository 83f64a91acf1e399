package obraria.ott.api.dto.content.promo

import kotlinx.serialization.Serializable

/**
 * Title and description of a promo in one language; either may be null.
 */
@Serializable
data class DtoPromoTranslation(
    val title: String?,
    val description: String?,
)
