/*
 * Maps each login DTO to its own variant of the login response, with an empty token when it is
 * missing.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.login.OttLoginResponse
import obraria.ott.api.dto.login.DtoLogin
import obraria.ott.api.dto.login.DtoNHLLogin

internal fun DtoLogin.toDomain(): OttLoginResponse =
    OttLoginResponse.OttResponse(
        token = token.orEmpty()
    )

/**
 * A missing profile or profile id gives user id zero.
 */
internal fun DtoNHLLogin.toDomain(): OttLoginResponse =
    OttLoginResponse.OttNhlResponse(
        token = token.orEmpty(),
        cleengUserId = cleengProfile?.id ?: 0
    )
