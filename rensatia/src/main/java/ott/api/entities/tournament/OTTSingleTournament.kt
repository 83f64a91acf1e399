/*
 * Holds one tournament's venue, date, status and category data, plus a list of nested tournaments,
 * for decoding with kotlinx.serialization.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings every field, nullable ones included,
 * must be present in the input.
 */
@Serializable
data class OTTSingleTournament(
    val id: Int,
    val srId: String?,
    val srVenueId: Int?,
    val name: String,
    val type: String,
    val gender: String,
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
    val category: Category,
    val active: Boolean?,
    val status: String?,
    val image: Image?,
    val cat3: Cat3?,
    val tournaments: List<OTTTournament>
)
