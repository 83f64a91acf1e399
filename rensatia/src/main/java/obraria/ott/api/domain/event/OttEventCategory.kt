/*
 * Holds a category's id, name and string-keyed image map, with data-class equality.
 */
package obraria.ott.api.domain.event

data class OttEventCategory(
    val id: Int,
    val name: String,
    val images: Map<String, String>
)
