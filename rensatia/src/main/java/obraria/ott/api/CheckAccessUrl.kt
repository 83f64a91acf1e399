/*
 * Sets up a check-access request from inside the URL callback. It appends the content path to the
 * URL, then configures the captured request builder with a bearer header from the same params and
 * a JSON content type. The body comes from the optional JsonObject.
 */
package obraria.ott.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.content.NullBody
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.JsonObject
import obraria.ott.api.domain.checkaccess.OttCheckAccessParams

internal class CheckAccessUrl(private val params: OttCheckAccessParams, private val endpoint: String, private val post: HttpRequestBuilder, private val requestBody: JsonObject?) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        // The path becomes contents/{contentId}/{endpoint}, so content 42 with endpoint access
        // gives contents/42/access.
        url.appendPathSegments("contents", params.contentId.toString(), endpoint)
        post.headers(CheckAccessAuthHeader(params))
        post.contentType(ContentType.Application.Json)
        when (val requestBody = requestBody) {
            null -> {
                // An absent body is still declared as JSON
                post.setBody(NullBody)
                post.bodyType = typeInfo<JsonObject>()
            }
            else -> post.setBody(requestBody)
        }
    }
}
