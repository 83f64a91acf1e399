/*
 * Immutable value describing one page by its id, name and slug.
 */
package obraria.ott.api.domain.page

data class OttPage(
    val id: Int,
    val name: String,
    val slug: String
)
