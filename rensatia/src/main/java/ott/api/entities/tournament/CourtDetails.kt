/*
 * Serializable court record holding a numeric id, display name, and optional logo.
 */
package ott.api.entities.tournament

import kotlinx.serialization.Serializable

@Serializable
data class CourtDetails(
    val id: Int,
    val displayName: String,
    val logo: Logo?
)
