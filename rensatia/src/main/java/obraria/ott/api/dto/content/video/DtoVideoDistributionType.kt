/*
 * Serializable video distribution type carrying a nullable id and name.
 */
package obraria.ott.api.dto.content.video

import kotlinx.serialization.Serializable

@Serializable
data class DtoVideoDistributionType(
    val id: Int?,
    val name: String?
)
