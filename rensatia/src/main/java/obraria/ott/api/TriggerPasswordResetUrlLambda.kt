package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

/**
 * Only appends the path. This request gets no headers and no body here.
 */
internal class TriggerPasswordResetUrlLambda(
    // Using user provider path & endpoint...
    private val userProviderPath: String,
    private val endpoint: String
) : (URLBuilder, URLBuilder) -> Unit {


    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        // Append user provider path & endpoint...
        builder.appendPathSegments(userProviderPath, endpoint)
    }
}
