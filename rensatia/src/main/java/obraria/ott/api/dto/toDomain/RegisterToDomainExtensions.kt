package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.profile.OttProfile
import obraria.ott.api.domain.register.OttRegisterResponse
import obraria.ott.api.dto.register.DtoRegister
import obraria.ott.api.dto.register.DtoRegisterNHL

/**
 * A missing token becomes an empty string.
 */
internal fun DtoRegister.toDomain(): OttRegisterResponse = OttRegisterResponse.OttResponse(
    token = token ?: ""
)

/**
 * A missing profile becomes an all-empty profile with id zero, no offers and null status, so user
 * profile is never null.
 */
internal fun DtoRegisterNHL.toDomain(): OttRegisterResponse = OttRegisterResponse.OttNhlResponse(
    token = token ?: "",
    profile = cleengProfile?.toDomain() ?: OttProfile.OttCleengProfile(
        0, "", "", "", "", "", "", "", "", emptyList(), null
    )
)
