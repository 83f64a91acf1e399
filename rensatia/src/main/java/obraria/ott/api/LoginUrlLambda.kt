package obraria.ott.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

/**
 * Adds the login path to the URL and the app headers to the bound POST request. Running it twice
 * would append both path segments again.
 */
internal class LoginUrlLambda(
    // Using user provider path & endpoint...
    private val userProviderPath: String,
    private val endpoint: String,
    // Using http request builder...
    private val post: HttpRequestBuilder,
    // Using ott api v3...
    private val ottApiV3: OttApiV3
) : (URLBuilder, URLBuilder) -> Unit {


    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        // Append user provider path & endpoint...
        builder.appendPathSegments(userProviderPath, endpoint)
        // Append headers...
        post.headers(LoginHeadersLambda(ottApiV3))
    }
}
