/*
 * Carries the Google site verification code, measurement ID and Firebase flag; each value may be
 * null.
 */
package obraria.ott.api.dto.config.settings.defaults

import kotlinx.serialization.Serializable

@Serializable
data class DtoSettingsAnalyticsGoogle(val siteVerificationCode: String?, val measurementId: String?, val firebaseEnabled: Boolean?)
