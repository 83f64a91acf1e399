/*
 * Groups the app name, app version and device name that a session may carry as its metadata.
 */
package obraria.ott.api.domain.session

data class OttSessionMetadata(
    val appName: String,
    val appVersion: String,
    val appDeviceName: String
)
