/*
 * Carries a session's id, optional metadata, creation value and a flag marking the current
 * session.
 */
package obraria.ott.api.domain.session

data class OttSession(
    val id: String,
    val meta: OttSessionMetadata?,
    val createdAt: Long,
    val isCurrent: Boolean
)
