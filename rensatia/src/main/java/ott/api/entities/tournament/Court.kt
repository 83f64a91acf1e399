/*
 * Serializable pairing of an event with its court details, which may be null.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

@Serializable
data class Court(
    val court: CourtDetails?,
    val event: EventDetails
)
