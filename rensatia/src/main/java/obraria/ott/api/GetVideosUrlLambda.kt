/*
 * Acts as the URL-builder callback for a video listing request. It points the request at the
 * contents path and always filters by device category id and user country, then adds any extra
 * filters, limit and sort that the params supply.
 */
package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import obraria.ott.api.domain.content.video.OttGetVideosParams

internal class GetVideosUrlLambda(
    // Using device category, country & params...
    private val category: OttDeviceCategory,
    private val country: String,
    private val params: OttGetVideosParams
) : (URLBuilder, URLBuilder) -> Unit {


    override fun invoke(builder: URLBuilder, url: URLBuilder) {

        // Required...
        builder.appendPathSegments("contents")
        // Ktor's parameters.append adds a value rather than replacing one, so a filterParams key
        // such as userCountry would send that filter twice.
        builder.parameters.append("filter[deviceCategory]", category.id.toString())
        builder.parameters.append("filter[userCountry]", country)

        // Optional (filters)...
        params.filterParams?.forEach { (key, value) -> builder.parameters.append("filter[$key]", value) }
        params.limit?.let { builder.parameters.append("limit", it.toInt().toString()) }
        params.sort?.let { builder.parameters.append("sort", it) }
    }
}
