/*
 * Serializable session record: id, metadata, creation time and current-session flag, each
 * nullable.
 */
package obraria.ott.api.dto.session

import kotlinx.serialization.Serializable

@Serializable
data class DtoSession(
    val id: String?,
    val meta: DtoSessionMetadata?,
    val createdAt: Long?,
    val isCurrent: Boolean?
)
