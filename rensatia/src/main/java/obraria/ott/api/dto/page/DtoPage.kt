package obraria.ott.api.dto.page

import kotlinx.serialization.Serializable

/**
 * A page as the pages endpoint returns it; every field may be null.
 */
@Serializable
data class DtoPage(
    val id: Int?,
    val name: String?,
    val slug: String?,
)
