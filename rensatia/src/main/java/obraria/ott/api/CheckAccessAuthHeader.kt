/*
 * Adds an Authorization header of the form Bearer followed by the check-access params' token to a
 * Ktor headers builder.
 */
package obraria.ott.api

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import obraria.ott.api.domain.checkaccess.OttCheckAccessParams

internal class CheckAccessAuthHeader(private val params: OttCheckAccessParams) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        headers.append(HttpHeaders.Authorization, "Bearer ${params.token}")
    }
}
