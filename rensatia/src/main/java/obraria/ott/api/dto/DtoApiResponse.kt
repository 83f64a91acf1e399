/*
 * Serializable envelope that wraps a response payload of any type under a data field.
 */
package obraria.ott.api.dto

import kotlinx.serialization.Serializable

@Serializable
data class DtoApiResponse<T>(
    val data: T,
)
