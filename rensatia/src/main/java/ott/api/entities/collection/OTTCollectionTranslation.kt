package ott.api.entities.collection

import kotlinx.serialization.Serializable

/**
 * The texts of a collection item; every field may be null.
 */
@Serializable
data class OTTCollectionTranslation(
    val title: String?,
    val description: String?,
    val descriptionNl2br: String?,
    val buttonTitle: String?,
    val secondaryButtonTitle: String?,
)
