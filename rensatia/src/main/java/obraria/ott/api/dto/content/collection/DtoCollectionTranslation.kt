package obraria.ott.api.dto.content.collection

import kotlinx.serialization.Serializable

/**
 * The texts of a collection in one language; every field may be null.
 */
@Serializable
data class DtoCollectionTranslation(
    val title: String?,
    val description: String?,
    val descriptionNl2br: String?,
    val buttonTitle: String?,
    val secondaryButtonTitle: String?,
)
