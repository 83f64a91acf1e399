package obraria.ott.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonObject

/**
 * Builds the whole consents request, setting the path, the raw token header, a JSON content type
 * and the body on the bound PUT request.
 */
internal class UpdateConsentsUrlLambda(
    // Using user provider path & endpoint...
    private val userProviderPath: String,
    private val endpoint: String,
    // Using http request builder...
    private val put: HttpRequestBuilder,
    // Using request body...
    private val requestBody: JsonObject,
    // Using token...
    private val token: String
) : (URLBuilder, URLBuilder) -> Unit {


    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        // Build url & set headers & set content type & set body...
        builder.appendPathSegments(userProviderPath, endpoint)
        put.headers(UpdateConsentsHeadersLambda(token))
        // The content type is set before the body, so the JSON object is sent as application/json.
        put.contentType(ContentType.Application.Json)
        put.setBody(requestBody)
    }
}
