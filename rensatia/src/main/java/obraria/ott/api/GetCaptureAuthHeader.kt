/*
 * Adds an Authorization header of the form Bearer followed by the given token to a Ktor headers
 * builder.
 */
package obraria.ott.api

import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders

internal class GetCaptureAuthHeader(private val token: String) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        headers.append(HttpHeaders.Authorization, "Bearer $token")
    }
}
