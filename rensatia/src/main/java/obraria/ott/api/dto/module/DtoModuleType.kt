/*
 * Serializable data class of nullable id, name and mapping, so equality and copy work by content.
 */
package obraria.ott.api.dto.module

import kotlinx.serialization.Serializable

@Serializable
data class DtoModuleType(
    val id: Int?,
    val name: String?,
    val mapping: String?
)
