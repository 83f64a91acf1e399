/*
 * Holds one tournament as decoded by kotlinx.serialization, with its identity, venue, schedule,
 * status and category data.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable
import ott.api.entities.content.OTTContentEventCategory

/**
 * No property has a default, so a default-configured decoder needs every key present, and the
 * nullable ones accept an explicit null; dates and date-times stay unparsed strings.
 */
@Serializable
data class OTTTournament(
    val id: Int,
    val srId: String?,
    val srVenueId: Int?,
    val name: String?,
    val type: String?,
    val gender: String?,
    val level: String?,
    val surface: String?,
    val venueCountryName: String?,
    val venueCountryCode: String?,
    val venueCityName: String?,
    val venueTimezone: String?,
    val startDate: String?,
    val startDateTime: String?,
    val endDate: String?,
    val endDateTime: String?,
    val category: Category?,
    val active: Boolean?,
    val status: String?,
    val image: Image?,
    val cat3: OTTContentEventCategory?,
)
