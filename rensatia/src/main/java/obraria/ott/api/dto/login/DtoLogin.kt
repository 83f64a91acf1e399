/*
 * Serializable login model wrapping a single token, which may be null.
 */
package obraria.ott.api.dto.login

import kotlinx.serialization.Serializable

@Serializable
data class DtoLogin(
    val token: String?,
)
