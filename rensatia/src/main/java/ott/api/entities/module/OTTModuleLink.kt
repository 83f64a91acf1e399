/*
 * Serializable link record whose five fields all accept null values.
 */
package ott.api.entities.module

import kotlinx.serialization.Serializable

@Serializable
data class OTTModuleLink (
    val pageId : Int?,
    val enabled : Boolean?,
    val type : String?,
    val target : String?,
    val value : String?
)
