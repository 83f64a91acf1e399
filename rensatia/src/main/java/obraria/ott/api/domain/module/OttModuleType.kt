/*
 * Immutable data class holding a module type's id, name and mapping string.
 */
package obraria.ott.api.domain.module

data class OttModuleType(
    val id: Int,
    val name: String,
    val mapping: String
)
