package obraria.ott.api.dto.module

import kotlinx.serialization.Serializable

/**
 * One external link of a text box element: its url and the url of its logo.
 */
@Serializable
data class DtoModuleExternalLink(
    val url: String?,
    val logo: String?,
)
