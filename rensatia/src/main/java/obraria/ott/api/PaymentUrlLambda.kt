package obraria.ott.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonObject
import obraria.ott.api.domain.payment.OttPaymentParams

/**
 * Builds the whole payment request, setting the path, bearer header, JSON content type and body on
 * the bound POST request.
 */
internal class PaymentUrlLambda(
    // Using user provider path & endpoint...
    private val userProviderPath: String,
    private val endpoint: String,
    // Using http request builder...
    private val post: HttpRequestBuilder,
    // Using request body...
    private val requestBody: JsonObject,
    // Using params...
    private val params: OttPaymentParams
) : (URLBuilder, URLBuilder) -> Unit {


    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        // Build url & set headers & set content type & set body...
        builder.appendPathSegments(userProviderPath, endpoint)
        post.headers(PaymentHeadersLambda(params))
        // The content type is set before the body, so the JSON object is sent as application/json.
        post.contentType(ContentType.Application.Json)
        post.setBody(requestBody)
    }
}
