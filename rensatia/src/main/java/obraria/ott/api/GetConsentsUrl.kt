/*
 * Appends {userProviderPath}/{endpoint} to the URL. Unlike the token-bearing URL callbacks, it
 * sets no Authorization header.
 */
package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal class GetConsentsUrl(private val userProviderPath: String, private val endpoint: String) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments(userProviderPath, endpoint)
    }
}
