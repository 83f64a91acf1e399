/*
 * Turns a decoded vertical promotion element into an OttPromo for one language. Elements without
 * an id are dropped, and missing text or image fields become empty strings.
 */
package obraria.ott.api.dto.content.promo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obraria.ott.api.domain.content.OttContent
import obraria.ott.api.domain.content.promo.OttPromo
import obraria.ott.api.dto.content.DtoContent
import obraria.ott.api.dto.toDomain.toDomain

@Serializable
@SerialName("vertical-promotion-element")
internal data class DtoPromo(
    val id: Int?,
    val name: String?,
    val translations: Map<String, DtoPromoTranslation>?,
    val settings: DtoPromoSettings?,
): DtoContent() {

    override fun toDomain(language: String): OttContent? {

        val id = id ?: run {
            return null
        }

        // Requested language, then English, then whatever translation comes first
        val translation = translations?.let { translations ->

            translations[language] ?: run {
                translations["en"] ?: run {
                    // With an empty or null translations map the translation is null, so title and
                    // description both come out empty.
                    translations.entries.firstOrNull()?.value
                }
            }
        }

        return OttPromo(
            id = id,
            name = name.orEmpty(),
            title = translation?.title.orEmpty(),
            description = translation?.description.orEmpty(),
            image = settings?.image.orEmpty(),
            link = settings?.link?.toDomain()
        )
    }
}
