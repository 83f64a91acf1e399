/*
 * Wraps the access-check data as a domain object, using an empty string when it is absent.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.checkaccess.OttCheckAccessResponse
import obraria.ott.api.dto.checkaccess.DtoCheckAccessResponse

fun DtoCheckAccessResponse.toDomain(): OttCheckAccessResponse {
    return OttCheckAccessResponse(this.data ?: "")
}
