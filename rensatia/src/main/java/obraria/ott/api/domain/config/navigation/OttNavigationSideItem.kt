/*
 * Recursive side-navigation node: each item holds an id and a list of nested child items.
 */
package obraria.ott.api.domain.config.navigation

data class OttNavigationSideItem(val id: Int, val children: List<OttNavigationSideItem>)
