/*
 * Serializable group pairing an optional title with an optional list of DtoLandingPageDevice
 * entries.
 */
package obraria.ott.api.dto.module.landigpage

import kotlinx.serialization.Serializable

@Serializable
data class DtoLandingPageDevices(
    val title: String?,
    val devices: List<DtoLandingPageDevice>?
)
