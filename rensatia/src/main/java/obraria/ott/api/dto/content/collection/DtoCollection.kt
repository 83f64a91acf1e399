package obraria.ott.api.dto.content.collection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obraria.ott.api.domain.content.collection.OttCollection
import obraria.ott.api.dto.content.DtoContent
import obraria.ott.api.dto.content.DtoImage
import obraria.ott.api.dto.content.DtoLink
import obraria.ott.api.dto.toDomain.toDomain

/**
 * Serial name "collection" is the discriminator that selects this subclass when decoding
 * polymorphic DtoContent.
 */
@Serializable
@SerialName("collection")
data class DtoCollection(
    val id: Int?,
    val startTime: String?,
    val primaryLink: DtoLink?,
    val secondaryLink: DtoLink?,
    val translations: Map<String, DtoCollectionTranslation>?,
    val images: List<DtoImage>?,
) : DtoContent() {
    /**
     * Texts come from the requested language, then English, then the first translation; missing
     * texts become empty strings.
     */
    override fun toDomain(language: String): OttCollection {
        // For example, language "de" with translations for "en" and "fr" picks "en"; with only
        // "fr" present it picks "fr"; a null or empty map gives null, and every text then becomes
        // empty.
        val translation = translations?.get(language)
            ?: translations?.get("en")
            ?: translations?.values?.firstOrNull()

        // A missing id becomes 0. All image variant maps are merged into one, so when two images
        // share a variant key such as "small", the later image's value wins.
        return OttCollection(
            id = id ?: 0,
            primaryLink = primaryLink?.toDomain(),
            secondaryLink = secondaryLink?.toDomain(),
            title = translation?.title.orEmpty(),
            description = translation?.description.orEmpty(),
            descriptionNl2br = translation?.descriptionNl2br.orEmpty(),
            buttonTitle = translation?.buttonTitle.orEmpty(),
            secondaryButtonTitle = translation?.secondaryButtonTitle.orEmpty(),
            images = images?.flatMap { it.variants.orEmpty().toList() }?.toMap() ?: emptyMap(),
            startTime = startTime.orEmpty(),
        )
    }
}
