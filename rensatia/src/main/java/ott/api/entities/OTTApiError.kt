/*
 * Holds an API error body for kotlinx.serialization; every field is nullable, and errorDescription
 * maps to the snake_case error_description key.
 */
package ott.api.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OTTApiError(
    val name: String?,
    val code: String?,
    val description: String?,
    val statusCode: String?,
    val message: String?,
    val error: String?,
    @SerialName("error_description")
    val errorDescription: String?,
    val errors: Map<String, List<String>>?
)
