package obraria.ott.api.domain.metadata

/**
 * Data class that represents a Metadata value
 * @property id Metadata value ID
 * @property name Metadata value name
 * @property description Metadata value description
 */
data class OttMetadataValue(
    val id: Int,
    val name: String,
    val description: String,
)
