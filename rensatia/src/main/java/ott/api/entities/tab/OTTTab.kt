/*
 * Serializable tab entry that extends OTTModuleContent, holding translations keyed by string and
 * optional settings decoded through OTTModuleSettingsSerializer.
 */
package ott.api.entities.tab

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ott.api.entities.module.OTTModuleContent
import ott.api.entities.module.OTTModuleSettings
import ott.api.serializer.OTTModuleSettingsSerializer

/**
 * SerialName makes "tab" this class's serial name, used as its type tag in polymorphic decoding.
 */
@Serializable
@SerialName("tab")
data class OTTTab(
    val id: Int,
    val name: String,
    val translations: Map<String, OTTTabTranslation>,
    @Serializable(with = OTTModuleSettingsSerializer::class) val settings: OTTModuleSettings?
) : OTTModuleContent()
