/*
 * Models a schedule entry as module content, with a numeric id and optional settings that a
 * dedicated serializer reads and writes.
 */
package ott.api.entities.schedule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ott.api.entities.module.OTTModuleContent
import ott.api.entities.module.OTTModuleSettings
import ott.api.serializer.OTTModuleSettingsSerializer

/**
 * The serial name "schedule" identifies this subtype when content is encoded polymorphically, and
 * settings may be null.
 */
@Serializable
@SerialName("schedule")
data class OTTSchedule(
    val id: Int,
    @Serializable(with = OTTModuleSettingsSerializer::class)
    val settings: OTTModuleSettings?
): OTTModuleContent()
