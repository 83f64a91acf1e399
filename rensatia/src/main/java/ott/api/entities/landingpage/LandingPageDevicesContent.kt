/*
 * Serializable landing-page block pairing a title string with its list of Device entries.
 */
package ott.api.entities.landingpage

import kotlinx.serialization.Serializable

@Serializable
data class LandingPageDevicesContent(
	val title: String,
	val devices: List<Device>,
)
