/*
 * Holds three color strings for navigation styling, each with a default value.
 */
package obraria.ott.api.domain.config.navigation.styling

data class OttNavigationStylingColors(
    val textColor: String = "",
    val primaryColor: String = "",
    val secondaryColor: String = "",
)
