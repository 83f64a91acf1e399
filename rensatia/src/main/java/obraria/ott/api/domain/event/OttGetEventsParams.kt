/*
 * Event query parameters; all three are nullable but have no defaults, so each must be passed,
 * even as null.
 */
package obraria.ott.api.domain.event

data class OttGetEventsParams(
    val filterParams: Map<String, String>?,
    val limit: Int?,
    val page: Int?
)
