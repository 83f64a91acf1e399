/*
 * Builds epg-channels/{channelId}/assets and adds optional date-time filters and paging. Each
 * query parameter is appended only when its params field is non-null.
 */
package obraria.ott.api

import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments
import obraria.ott.api.domain.epg.OttGetEpgChannelAssetsParams

internal class GetEpgChannelAssetsUrl(private val params: OttGetEpgChannelAssetsParams) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.appendPathSegments("epg-channels", params.channelId.toString(), "assets")
        params.dateTimeFrom?.let { url.parameters.append("filter[dateTimeFrom]", it) }
        params.dateTimeTo?.let { url.parameters.append("filter[dateTimeTo]", it) }
        // Limit and page are numbers turned into text, so limit 20 and page 3 give limit=20 and
        // page=3. When both are null, neither parameter is sent.
        params.limit?.let { url.parameters.append("limit", it.toString()) }
        params.page?.let { url.parameters.append("page", it.toString()) }
    }
}
