/*
 * Pairs one error string with a string-to-string map of further error messages.
 */
package obraria.ott.api.domain.error

data class OttApiError(
    val error: String,
    val errors: Map<String, String>
)
