/*
 * One main navigation entry with id, slug, name, icon, logo, url and target strings; styling is
 * nullable, so readers must handle its absence.
 */
package obraria.ott.api.domain.config.navigation

import obraria.ott.api.domain.config.navigation.styling.OttNavigationStyling

data class OttNavigationItem(
    val id: Int,
    val slug: String,
    val name: String,
    val icon: String,
    val logo: String,
    val url: String,
    val target: String,
    val styling: OttNavigationStyling?,
)
