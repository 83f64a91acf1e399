/*
 * Describes one module as a serializable value: its id, name, type, template, keyed translations
 * and optional settings.
 */
package ott.api.entities.module

import kotlinx.serialization.Serializable
import ott.api.serializer.OTTModuleSettingsSerializer

/**
 * Only the settings property names its own serializer, and settings may be null.
 */
@Serializable
data class OTTModule(
    val id: Int,
    val name: String,
    val type: OTTModuleType,
    val template: OTTModuleTemplate,
    val translations: Map<String, OTTModuleTranslations>,
    @Serializable(OTTModuleSettingsSerializer::class)
    val settings: OTTModuleSettings?
)
