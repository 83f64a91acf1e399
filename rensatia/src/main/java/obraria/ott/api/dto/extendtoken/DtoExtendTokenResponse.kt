/*
 * Carries a single nullable token string that kotlinx.serialization can encode and decode.
 */
package obraria.ott.api.dto.extendtoken

import kotlinx.serialization.Serializable

@Serializable
data class DtoExtendTokenResponse (
    val token: String?,
)
