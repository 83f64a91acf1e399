/*
 * Appends only the endpoint segment, with no session id. While doing so it attaches the bearer
 * token header to the captured delete request.
 */
package obraria.ott.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal class DeleteSessionsUrl(private val endpoint: String, private val delete: HttpRequestBuilder, private val token: String) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments(endpoint)
        delete.headers(DeleteSessionsAuthHeader(token))
    }
}
