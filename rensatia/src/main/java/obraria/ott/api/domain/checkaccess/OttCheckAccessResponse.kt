package obraria.ott.api.domain.checkaccess

/**
 * The data field of the check-access reply; empty when the server sent none.
 */
data class OttCheckAccessResponse(
    val data: String,
)
