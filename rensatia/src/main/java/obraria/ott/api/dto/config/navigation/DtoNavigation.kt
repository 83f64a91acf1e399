/*
 * Serializable navigation configuration holding tree sections, items, bottom entries and landing
 * page; every field is nullable, so callers must handle nulls.
 */
package obraria.ott.api.dto.config.navigation

import kotlinx.serialization.Serializable

@Serializable
data class DtoNavigation(
    val tree: List<DtoNavigationTreeSection>?,
    val items: List<DtoNavigationItem>?,
    val bottom: List<DtoNavigationBottomItem>?,
    val landingPage: Int?
)
