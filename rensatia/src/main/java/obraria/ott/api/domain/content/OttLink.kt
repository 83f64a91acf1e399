package obraria.ott.api.domain.content

/**
 * Represents an OTT link action that may be attached to an [OttContent] class.
 */
data class OttLink(
    val type: String,
    val pageId: Int,
    val target: String,
    val value: String,
)
