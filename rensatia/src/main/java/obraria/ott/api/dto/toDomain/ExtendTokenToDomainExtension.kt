/*
 * Wraps the extended token from the response DTO, or an empty string when it is missing.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.extendtoken.OttExtendTokenResponse
import obraria.ott.api.dto.extendtoken.DtoExtendTokenResponse

internal fun DtoExtendTokenResponse.toDomain(): OttExtendTokenResponse =
    OttExtendTokenResponse(
        token = token.orEmpty()
    )
