/*
 * A stateless URL callback that appends the fixed path catalogue/categories and adds no headers or
 * query parameters.
 */
package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal object GetCategoriesUrl : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments("catalogue", "categories")
    }
}
