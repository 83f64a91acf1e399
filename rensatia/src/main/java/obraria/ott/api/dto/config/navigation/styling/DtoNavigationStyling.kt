/*
 * Serializable navigation styling: optional header logo string and optional nested color set.
 */
package obraria.ott.api.dto.config.navigation.styling

import kotlinx.serialization.Serializable

@Serializable
data class DtoNavigationStyling(
    val headerLogo: String?,
    val colors: DtoNavigationStylingColors?
)
