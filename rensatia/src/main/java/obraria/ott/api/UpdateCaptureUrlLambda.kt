package obraria.ott.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

/**
 * Adds the capture path to the URL and the bearer token header to the bound PATCH request.
 */
internal class UpdateCaptureUrlLambda(
    // Using user provider path & endpoint...
    private val userProviderPath: String,
    private val endpoint: String,
    // Using http request builder...
    private val patch: HttpRequestBuilder,
    // Using token...
    private val token: String
) : (URLBuilder, URLBuilder) -> Unit {


    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        // Append user provider path & endpoint...
        builder.appendPathSegments(userProviderPath, endpoint)
        // Append headers...
        patch.headers(UpdateCaptureHeadersLambda(token))
    }
}
