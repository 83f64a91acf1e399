/*
 * Appends {userProviderPath}/{endpoint} to the URL. Inside the same callback it puts the bearer
 * token header on the captured post request, so the header is added only when this callback runs.
 */
package obraria.ott.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal class ExtendTokenUrl(private val userProviderPath: String, private val endpoint: String, private val post: HttpRequestBuilder, private val token: String) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments(userProviderPath, endpoint)
        post.headers(ExtendTokenAuthHeader(token))
    }
}
