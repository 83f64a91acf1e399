/*
 * Serializable access-check response carrying one nullable string field named data.
 */
package obraria.ott.api.dto.checkaccess

import kotlinx.serialization.Serializable

@Serializable
data class DtoCheckAccessResponse(
    val data: String?
)
