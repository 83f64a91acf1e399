/*
 * Access-check request values: token and contentId are required, while type, source and channelId
 * default to null.
 */
package obraria.ott.api.domain.checkaccess

data class OttCheckAccessParams(
    val token: String,
    val contentId: Int,
    val type: String? = null,
    val source: String? = null,
    val channelId: Int? = null,
)
