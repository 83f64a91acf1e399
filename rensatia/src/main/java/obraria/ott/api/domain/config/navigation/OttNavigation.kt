/*
 * Navigation config holding main, side-section and bottom item lists, plus a landingPageId that
 * may be null.
 */
package obraria.ott.api.domain.config.navigation

data class OttNavigation(
    val items: List<OttNavigationItem>,
    val sideItems: List<OttNavigationSideSectionItem>,
    val bottomItems: List<OttNavigationBottomItem>,
    val landingPageId: Int?,
)
