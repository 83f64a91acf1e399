/*
 * Acts as the URL-builder callback for a search request. It targets the contents/search path and
 * always sends the device category id, the user country and the search text as filters, adding a
 * limit only when the params have one.
 */
package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import obraria.ott.api.domain.search.OttSearchParams

internal class SearchUrlLambda(
    // Using device category, country & params...
    private val category: OttDeviceCategory,
    private val country: String,
    private val params: OttSearchParams
) : (URLBuilder, URLBuilder) -> Unit {


    override fun invoke(builder: URLBuilder, url: URLBuilder) {

        // Required...
        builder.appendPathSegments("contents/search")
        builder.parameters.append("filter[deviceCategory]", category.id.toString())
        builder.parameters.append("filter[userCountry]", country)
        // The search text goes in as the q filter, so every search carries three required filters.
        builder.parameters.append("filter[q]", params.query)

        // Optional (limit)...
        params.limit?.let { builder.parameters.append("limit", it.toInt().toString()) }
    }
}
