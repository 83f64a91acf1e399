/*
 * Serializable data holder pairing an optional integer id with an optional name.
 */
package obraria.ott.api.dto.page

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so callers must pass both, even if null.
 */
@Serializable
data class DtoPageType(
    val id: Int?,
    val name: String?,
)
