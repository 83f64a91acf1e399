package ott.api.entities.tournament

import kotlinx.serialization.Serializable

/**
 * The event on a court: its id, its metadata, whose first entry names the court, and its contents.
 */
@Serializable
data class EventDetails(
    val id: Int? = null,
    val metadata: List<Metadata>,
    val contents: List<Content>
)
