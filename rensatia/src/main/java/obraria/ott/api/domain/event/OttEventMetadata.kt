/*
 * Plain class holding an entry's ids and names, with no generated equals, toString or copy.
 */
package obraria.ott.api.domain.event

class OttEventMetadata(
    val id: Int,
    val name: String,
    val description: String,
    val fieldId: Int,
    val fieldName: String
)
