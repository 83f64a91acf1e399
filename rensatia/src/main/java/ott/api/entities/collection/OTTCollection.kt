package ott.api.entities.collection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ott.api.entities.OTTImage
import ott.api.entities.module.OTTModuleContent

/**
 * Collection item model.
 * @property id Collection item ID
 * @property startTime Start date/time
 * @property primaryLink Primary link
 * @property secondaryLink Secondary link
 * @property translation Collection item translation
 * @property images Collection item images
 */
@Serializable
@SerialName("collection")
data class OTTCollection(
    val id: Int,
    val startTime: String?,
    val primaryLink: OTTCollectionLink?,
    val secondaryLink: OTTCollectionLink?,
    val translation: OTTCollectionTranslation?,
    val images: List<OTTImage>?
) : OTTModuleContent()
