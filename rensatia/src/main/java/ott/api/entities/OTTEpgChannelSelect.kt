/*
 * Serializable pair of an EPG channel id and a nullable display name, read from the JSON key
 * display_name.
 */
package ott.api.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OTTEpgChannelSelect (
    val id: Int,
    @SerialName("display_name") val displayName: String?
)
