/*
 * Serializable Google analytics settings; every field is nullable, so callers must check each one
 * for null before use.
 */
package ott.api.entities.settings

import kotlinx.serialization.Serializable

@Serializable
data class OTTSettingsAnalyticsGoogle(
    val siteVerificationCode: String?,
    val measurementId: String?,
    val containerId: String?,
    val firebaseEnabled: Boolean?
)
