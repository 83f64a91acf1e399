/*
 * Serializable holder for a single help URL string, read from the help field.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsUrls(val help: String)
