/*
 * Holds a serializable user profile with address, contact details, name, birth day and month,
 * username and favorite teams; every field is nullable.
 */
package obraria.ott.api.dto.profile.nhl

import kotlinx.serialization.Serializable

/**
 * No birth year is stored, only the day and month as separate numbers.
 */
@Serializable
data class DtoNhlProfileSection(
    val address1: String?,
    val address2: String?,
    val city: String?,
    val countryCode: String?,
    val dayOfBirth: Int?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val monthOfBirth: Int?,
    val phone: String?,
    val postalCode: String?,
    val stateCode: String?,
    val username: String?,
    val favoriteTeams: List<DtoNhlFavoriteTeam>?,
)
