/*
 * Holds a module template's id and name, both nullable, for serialization.
 */
package obraria.ott.api.dto.module

import kotlinx.serialization.Serializable

@Serializable
data class DtoModuleTemplate(
    val id: Int?,
    val name: String?,
)
