/*
 * Appends epg-channels/{id} to the URL, so an id of 7 gives epg-channels/7.
 */
package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

internal class GetEpgChannelUrl(private val id: Int) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments("epg-channels", id.toString())
    }
}
