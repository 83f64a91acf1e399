/*
 * A stateless URL callback that appends the single segment epg-channels, with no parameters or
 * headers.
 */
package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal object GetEpgChannelsUrl : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments("epg-channels")
    }
}
