/*
 * Describes a serializable text box element with alignment, a logo, external links and a
 * string-to-string translations map.
 */
package obraria.ott.api.dto.module

import kotlinx.serialization.Serializable

/**
 * All seven properties are nullable.
 */
@Serializable
data class DtoModuleTextBoxElement(
    val description: String?,
    val align: String?,
    val textAlign: String?,
    val showLogo: Boolean?,
    val logo: String?,
    val externalLinks: List<DtoModuleExternalLink>?,
    val translations: Map<String, String>?,
)
