/*
 * Builds the single-session URL as {endpoint}/{sessionId}. In the same callback it adds the bearer
 * token header to the captured delete request, so that header is set only when this callback runs.
 */
package obraria.ott.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal class DeleteSessionUrl(private val endpoint: String, private val sessionId: String, private val delete: HttpRequestBuilder, private val token: String) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments(endpoint, sessionId)
        delete.headers(DeleteSessionAuthHeader(token))
    }
}
