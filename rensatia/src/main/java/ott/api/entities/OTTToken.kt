/*
 * Serializable wrapper around one token string, where the token field may be null.
 */
package ott.api.entities

import kotlinx.serialization.Serializable

@Serializable
data class OTTToken(val token: String?)
