/*
 * Serializable link payload whose five fields, from the enabled flag to the value, are all
 * nullable.
 */
package obraria.ott.api.dto.content

import kotlinx.serialization.Serializable

@Serializable
data class DtoLink(
    val enabled : Boolean?,
    val pageId : Int?,
    val type : String?,
    val target : String?,
    val value : String?
)
