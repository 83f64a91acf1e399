/*
 * Serializable module description whose fields are all nullable; translations map string keys to
 * DtoModuleTranslation, while type, template and settings nest other DTOs.
 */
package obraria.ott.api.dto.module

import kotlinx.serialization.Serializable

@Serializable
data class DtoModule(
    val id: Int?,
    val name: String?,
    val translations: Map<String, DtoModuleTranslation>?,
    val type: DtoModuleType?,
    val template: DtoModuleTemplate?,
    val settings: DtoModuleSettings?,
)
