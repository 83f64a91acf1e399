/*
 * Serializable video status that pairs a nullable numeric id with a nullable name.
 */
package obraria.ott.api.dto.content.video

import kotlinx.serialization.Serializable

@Serializable
data class DtoVideoStatus(val id: Int?, val name: String?)
