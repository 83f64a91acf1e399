/*
 * Value holder for a bottom navigation entry with its id, name and icon string.
 */
package obraria.ott.api.domain.config.navigation

data class OttNavigationBottomItem(val id: Int, val name: String, val icon: String)
