/*
 * Holds a search query string together with an optional, nullable result limit.
 */
package obraria.ott.api.domain.search

data class OttSearchParams(
    val query: String,
    val limit: Int?,
)
