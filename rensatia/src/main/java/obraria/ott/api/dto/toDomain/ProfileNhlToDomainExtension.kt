/*
 * Builds the NHL domain profile from a DTO holding optional Cleeng and NHL parts, turning each
 * absent NHL string into an empty one. The favourite team's id and name come from two helpers.
 * Each helper searches the team list for the first entry flagged favorite, so both read the same
 * entry.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.profile.OttProfile
import obraria.ott.api.dto.profile.nhl.DtoNhlProfile

/**
 * A missing Cleeng profile is replaced by one with id 0, empty strings and no offers, so
 * callers always get a profile. Only address1 is carried into address.
 */
internal fun DtoNhlProfile.toDomain(): OttProfile.OttNhlProfile {
    return OttProfile.OttNhlProfile(
        cleeng = this.cleengProfile?.toDomain()
            ?: OttProfile.OttCleengProfile(
                id = 0,
                email = "",
                firstName = "",
                lastName = "",
                country = "",
                regDate = "",
                lastLoginDate = "",
                lastUserIp = "",
                externalId = "",
                offers = emptyList(),
                captureStatus = null
            ),
        email = this.nhlProfile?.email ?: "",
        firstName = this.nhlProfile?.firstName ?: "",
        lastName = this.nhlProfile?.lastName ?: "",
        address = this.nhlProfile?.address1 ?: "",
        countryCode = this.nhlProfile?.countryCode ?: "",
        city = this.nhlProfile?.city ?: "",
        postalCode = this.nhlProfile?.postalCode ?: "",
        favoriteTeamId = getFavoriteTeamId(this),
        favoriteTeamName = getFavoriteTeamName(this)
    )
}

private fun getFavoriteTeamName(dto: DtoNhlProfile): String {
    return dto.nhlProfile
        ?.favoriteTeams
        ?.find { it.favorite == true }
        ?.team
        ?.commonName ?: ""
}

/**
 * Yields -1 when the NHL profile, team list, flagged entry, team or competitor id is missing; a
 * null flag does not count as favourite.
 */
private fun getFavoriteTeamId(dto: DtoNhlProfile): Int {
    return dto.nhlProfile
        ?.favoriteTeams
        ?.find { it.favorite == true }
        ?.team
        ?.competitorId ?: -1
}
