/*
 * Holds one navigation entry for kotlinx.serialization, with every property nullable so JSON nulls
 * decode without error.
 */
package obraria.ott.api.dto.config.navigation

import kotlinx.serialization.Serializable
import obraria.ott.api.dto.config.navigation.styling.DtoNavigationStyling

/**
 * Both the translation values and the map itself may be null, and the nested styling type must
 * also be serializable.
 */
@Serializable
data class DtoNavigationItem(
    val id: Int?,
    val slug: String?,
    val name: String?,
    val translations: Map<String, String?>?,
    val icon: String?,
    val logo: String?,
    val target: String?,
    val url: String?,
    val styling: DtoNavigationStyling?
)
