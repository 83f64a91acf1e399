package obraria.ott.api.domain.module

/**
 * Represents a module defined in the CMS
 * @property id Module id
 * @property name Module name
 * @property title Module title
 * @property description Module description
 * @property type Module type
 * @property template Module template
 * @property settings Contains the settings for the module (null if settings are not available for the given module)
 */
data class OttModule(
    val id: Int,
    val name: String,
    val title: String,
    val description: String,
    val type: OttModuleType,
    val template: OttModuleTemplate,
    val settings: OttModuleSettings?,
)
