/*
 * Turns module DTOs from the API into domain modules for one language, replacing nulls with
 * defaults such as 0, empty strings, false or empty lists. The public mapper runs the type,
 * template and settings through the private extensions below. The mapped type decides which single
 * type-specific settings block gets built. Each per-language map uses the same lookup order:
 * requested language, then English, then the first value.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.module.OttModule
import obraria.ott.api.domain.module.OttModuleContentBoxFields
import obraria.ott.api.domain.module.OttModuleSettings
import obraria.ott.api.domain.module.OttModuleTemplate
import obraria.ott.api.domain.module.OttModuleType
import obraria.ott.api.domain.module.landingpage.OttLandingPageSettings
import obraria.ott.api.domain.module.promotion.OttHorizontalPromotionSettings
import obraria.ott.api.domain.module.textblock.OttTextBlockExternalLink
import obraria.ott.api.domain.module.textblock.OttTextBlockSettings
import obraria.ott.api.dto.module.DtoModule
import obraria.ott.api.dto.module.DtoModuleContentBoxFields
import obraria.ott.api.dto.module.DtoModuleSettings
import obraria.ott.api.dto.module.DtoModuleTemplate
import obraria.ott.api.dto.module.DtoModuleType

internal fun DtoModule.toDomain(language: String): OttModule? {
    // requested language first, then English, then any available translation
    val translation = translations?.get(language)
        ?: translations?.get("en")
        ?: translations?.values?.firstOrNull()
    // The return null expressions inside the argument list run before the constructor, so a
    // missing type or template makes the whole module null instead of a partial one.
    return OttModule(
        id = id ?: 0,
        name = name.orEmpty(),
        title = translation?.title.orEmpty(),
        description = translation?.description ?: "",
        type = type?.toDomain() ?: return null,
        template = template?.toDomain() ?: return null,
        settings = settings?.toDomain(language, type?.toDomain() ?: return null),
    )
}

private fun DtoModuleContentBoxFields.toDomain(): OttModuleContentBoxFields {
    return OttModuleContentBoxFields(
        field1 = field1,
        field2 = field2,
        field3 = field3,
        field4 = field4,
        field5 = field5,
        field6 = field6
    )
}

/**
 * The type mapping is one string, so at most one flag is true and only that sub-settings object is
 * built: "text-block" gives textBlockSettings with the other two null, and an unknown mapping
 * leaves all three null.
 */
private fun DtoModuleSettings.toDomain(language: String, type: OttModuleType): OttModuleSettings {
    val isLandingPage = type.mapping == "landing-page"
    val isHorizontalPromotion = type.mapping == "horizontal-promotion"
    val isTextBlock = type.mapping == "text-block"

    // These three lookups run for every type, but their results are only read when the module is a
    // landing page.
    val dtoLandingPageOptions = landingPageOptions?.get(language)
        ?: landingPageOptions?.get("en")
        ?: landingPageOptions?.values?.firstOrNull()

    val dtoLandingPageFeatures = landingPageFeatures?.get(language)
        ?: landingPageFeatures?.get("en")
        ?: landingPageFeatures?.values?.firstOrNull()

    val dtoLandingPageDevices = landingPageDevices?.get(language)
        ?: landingPageDevices?.get("en")
        ?: landingPageDevices?.values?.firstOrNull()

    // The teaser limit arrives as a string: "12" becomes 12, while null or "abc" becomes 0.
    return OttModuleSettings(
        showTitle = showTitle ?: false,
        maximumTeaserElements = maximumTeaserElements?.toIntOrNull() ?: 0,
        contentBoxFields = contentBoxFields?.toDomain(),
        teaserBoxFields = teaserBoxFields?.toDomain(),
        liveStreamBoxFields = liveStreamBoxFields?.toDomain(),
        horizontalPromotionSettings = if (isHorizontalPromotion) OttHorizontalPromotionSettings(
            showBanner = showBanner ?: "",
            showContentLaneTitle = showContentLaneTitle ?: false,
            showGradientOverlay = showGradientOverlay ?: false,
            link = link?.toDomain(),
            imageMobile = imageMobile?.url ?: "",
            imageDesktop = imageDesktop?.url ?: "",
            imageBigScreen = imageBigScreen?.url ?: "",
        ) else null,
        landingPageSettings = if (isLandingPage) OttLandingPageSettings(
            logo = logo.orEmpty(),
            backgroundImage = backgroundImage.orEmpty(),
            options = dtoLandingPageOptions?.toDomain(),
            features = dtoLandingPageFeatures?.features?.map { it.toDomain() } ?: emptyList(),
            devicesTitle = dtoLandingPageDevices?.title.orEmpty(),
            devices = dtoLandingPageDevices?.devices?.map { it.toDomain() } ?: emptyList()
        ) else null,
        textBlockSettings = if (isTextBlock) {
            // The local copy gives the compiler one stable value for the nullable reads below.
            val textBoxElement = textBoxElement
            // An absent translation map, or an empty one, falls back to the element's plain
            // description, then to an empty string.
            val description = textBoxElement?.translations?.let { translations ->
                translations[language]
                    ?: translations["en"]
                    ?: translations.values.firstOrNull()
            } ?: textBoxElement?.description.orEmpty()
            OttTextBlockSettings(
                showBanner = showBanner.orEmpty(),
                description = description,
                align = textBoxElement?.align.orEmpty(),
                textAlign = textBoxElement?.textAlign.orEmpty(),
                showLogo = textBoxElement?.showLogo ?: false,
                logo = textBoxElement?.logo.orEmpty(),
                externalLinks = textBoxElement?.externalLinks?.map { OttTextBlockExternalLink(it.url.orEmpty(), it.logo.orEmpty()) }
                    ?: emptyList()
            )
        } else null
    )
}

/**
 * An empty mapping from the type mapper matches none of the three settings branches.
 */
private fun DtoModuleTemplate.toDomain() = OttModuleTemplate(id = this.id ?: 0, name = this.name.orEmpty())

private fun DtoModuleType.toDomain() = OttModuleType(
    id = this.id ?: 0,
    name = this.name.orEmpty(),
    mapping = this.mapping.orEmpty(),
)
