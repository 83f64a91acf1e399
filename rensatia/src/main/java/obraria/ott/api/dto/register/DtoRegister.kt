/*
 * Serializable wrapper around a single token string that may be null.
 */
package obraria.ott.api.dto.register

import kotlinx.serialization.Serializable

@Serializable
data class DtoRegister(
    val token: String?,
)
