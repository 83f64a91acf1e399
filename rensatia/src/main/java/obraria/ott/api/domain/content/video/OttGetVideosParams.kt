/*
 * Groups the optional filter map, limit and sort for a video request; every field may be null.
 */
package obraria.ott.api.domain.content.video

data class OttGetVideosParams(
    val filterParams: Map<String, String>?,
    val limit: Int?,
    val sort: String?
)
