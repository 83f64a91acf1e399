/*
 * Serializable device entry whose name and two image fields may each be null.
 */
package obraria.ott.api.dto.module.landigpage

import kotlinx.serialization.Serializable

@Serializable
data class DtoLandingPageDevice(
    val name: String?,
    val deviceImage: String?,
    val brandImage: String?
)
