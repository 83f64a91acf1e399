package obraria.ott.api.domain.metadata

/**
 * Data class that represents a Metadata definition
 * @property id Metadata definition ID
 * @property name Metadata definition name
 * @property customTitle Metadata definition custom title
 * @property level Metadata definition level
 */
data class OttMetadata(
    val id: Int,
    val name: String,
    val customTitle: String,
    val level: String,
)
