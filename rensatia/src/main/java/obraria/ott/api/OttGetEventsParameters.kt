/*
 * Converts OttGetEventsParams into Ktor query parameters.
 */
package obraria.ott.api

import io.ktor.http.Parameters
import obraria.ott.api.domain.event.OttGetEventsParams

/**
 * Query parameters of the events listing. Each filter entry goes out as filter[key]; limit and page
 * are sent only when set, so all-null params give no query string.
 */
internal fun OttGetEventsParams.toParameters(): Parameters = Parameters.build {
    // A filter map of {"sport": "tennis"} gives filter[sport]=tennis; a null map adds nothing.
    filterParams?.forEach { (key, value) -> append("filter[$key]", value) }
    // Numbers are sent as decimal text, so limit 20 becomes "20".
    limit?.let { append("limit", it.toString()) }
    page?.let { append("page", it.toString()) }
}
