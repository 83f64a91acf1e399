/*
 * Groups a header logo string with navigation colors; every field has a default, so it builds
 * without arguments.
 */
package obraria.ott.api.domain.config.navigation.styling

data class OttNavigationStyling(
    val headerLogo: String = "",
    val colors: OttNavigationStylingColors = OttNavigationStylingColors(),
)
