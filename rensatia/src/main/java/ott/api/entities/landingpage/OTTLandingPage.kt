/*
 * Landing page with numeric id, name, translations and settings, mapped by kotlinx.serialization.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class OTTLandingPage(
    val id: Int,
    val name: String,
    val translations: Translations,
    val settings: OTTLandingPageSettings
)
