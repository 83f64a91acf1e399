/*
 * Models one tournament as a kotlinx-serializable record of venue, schedule, category and status
 * data, with the courts map decoded by a custom serializer.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable
import ott.api.serializer.OTTCourtSerializer

/**
 * No property has a default, so by default decoding fails when any key is absent from the input,
 * nullable ones included, unless the Json configuration relaxes this.
 */
@Serializable
data class OTTSingleTournamentCourts (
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
    @Serializable(with = OTTCourtSerializer::class)
    val courts: Map<String, List<Court>>?
)
