/*
 * Describes editorial content, made of translations and images, for kotlinx.serialization.
 */
package ott.api.entities.content

import kotlinx.serialization.Serializable
import ott.api.entities.OTTImage
import ott.api.serializer.OTTContentTranslationSerializer

/**
 * Translations may be null and are encoded by OTTContentTranslationSerializer; images have no
 * default, so decoding requires them.
 */
@Serializable
data class OTTContentEditorial(
    @Serializable(with = OTTContentTranslationSerializer::class)
    val translations: Map<String, OTTContentTranslation>?,
    val images: List<OTTImage>
)
