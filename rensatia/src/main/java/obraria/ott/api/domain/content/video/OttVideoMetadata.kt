/*
 * One metadata entry with its field id and name; as a plain class, not a data class, it compares
 * by reference.
 */
package obraria.ott.api.domain.content.video

class OttVideoMetadata(
    val id: Int,
    val name: String,
    val description: String,
    val fieldId: Int,
    val fieldName: String
)
