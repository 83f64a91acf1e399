/*
 * Builds epg-channels/{channelId}/assets/counts and adds optional date-time filter query
 * parameters taken from the params object.
 */
package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import obraria.ott.api.domain.epg.OttGetEpgChannelAssetsCountsParams

internal class GetEpgChannelAssetsCountsUrl(private val params: OttGetEpgChannelAssetsCountsParams) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments("epg-channels", params.channelId.toString(), "assets", "counts")
        // A null bound is left out of the query entirely, and a non-null one is appended as the
        // string it already is.
        params.dateTimeFrom?.let { url.parameters.append("filter[dateTimeFrom]", it) }
        params.dateTimeTo?.let { url.parameters.append("filter[dateTimeTo]", it) }
    }
}
