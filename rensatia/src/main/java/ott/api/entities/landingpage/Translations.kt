/*
 * Serializable translations wrapper whose only entry is the English module translations, keyed en.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable
import ott.api.entities.module.OTTModuleTranslations

@Serializable
data class Translations(
    val en: OTTModuleTranslations
)
