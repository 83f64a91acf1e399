/*
 * Update-check settings per platform; either the iOS or Android entry may be null.
 */
package obraria.ott.api.domain.config.settings.update

data class OttUpdateCheck(
    val ios: OttUpdateCheckApp?,
    val android: OttUpdateCheckApp?
)
