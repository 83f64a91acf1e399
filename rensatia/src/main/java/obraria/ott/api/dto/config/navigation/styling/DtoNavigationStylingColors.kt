/*
 * Serializable set of three optional color strings used by navigation styling.
 */
package obraria.ott.api.dto.config.navigation.styling

import kotlinx.serialization.Serializable

/**
 * Values stay raw strings, unparsed and unchecked.
 */
@Serializable
data class DtoNavigationStylingColors(val textColor: String?,
                                               val primaryColor: String?,
                                               val secondaryColor: String?)
