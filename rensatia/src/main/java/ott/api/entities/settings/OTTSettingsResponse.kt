/*
 * Serializable wrapper whose only field, data, carries the decoded OTTSettings.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsResponse(val data: OTTSettings)
