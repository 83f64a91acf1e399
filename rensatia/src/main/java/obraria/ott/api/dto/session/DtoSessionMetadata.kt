/*
 * Carries nullable app and device details for a session, serialized with kotlinx.serialization.
 */
package obraria.ott.api.dto.session

import kotlinx.serialization.Serializable

@Serializable
data class DtoSessionMetadata(val appName: String?, val appVersion: String?, val appDeviceName: String?)
