/*
 * Titled side-navigation section that groups a list of side items under one title string.
 */
package obraria.ott.api.domain.config.navigation

data class OttNavigationSideSectionItem(val title: String, val items: List<OttNavigationSideItem>)
