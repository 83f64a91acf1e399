/*
 * Immutable data class pairing a template's numeric id with its name.
 */
package obraria.ott.api.domain.module

data class OttModuleTemplate(
    val id: Int,
    val name: String
)
