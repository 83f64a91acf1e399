package obraria.ott.api.domain.extendtoken

/**
 * The renewed token; empty when the server sent none.
 */
data class OttExtendTokenResponse(
    val token: String,
)
