/*
 * Maps the navigation DTO into domain navigation for one language: top items, side sections built
 * from the tree, and bottom items, with each null list becoming empty. Names and titles are looked
 * up only in the requested language, with no English fallback, so a missing language yields an
 * empty string.
 */
package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.config.navigation.OttNavigation
import obraria.ott.api.domain.config.navigation.OttNavigationBottomItem
import obraria.ott.api.domain.config.navigation.OttNavigationItem
import obraria.ott.api.domain.config.navigation.OttNavigationSideItem
import obraria.ott.api.domain.config.navigation.OttNavigationSideSectionItem
import obraria.ott.api.dto.config.navigation.DtoNavigation
import obraria.ott.api.dto.config.navigation.DtoNavigationBottomItem
import obraria.ott.api.dto.config.navigation.DtoNavigationItem
import obraria.ott.api.dto.config.navigation.DtoNavigationTreeItem
import obraria.ott.api.dto.config.navigation.DtoNavigationTreeSection

internal fun DtoNavigation.toDomain(language: String) =
    OttNavigation(
        items = items?.map { it.toDomain(language) } ?: emptyList(),
        sideItems = tree?.map { it.toDomain(language) } ?: emptyList(),
        bottomItems = bottom?.map { it.toDomain(language) } ?: emptyList(),
        landingPageId = landingPage
    )

/**
 * A missing id becomes -1 here, as in the top item and tree item mappers.
 */
private fun DtoNavigationBottomItem.toDomain(language: String): OttNavigationBottomItem =
    OttNavigationBottomItem(
        id = id ?: -1,
        name = translations?.get(language).orEmpty(),
        icon = icon.orEmpty()
    )

private fun DtoNavigationItem.toDomain(language: String): OttNavigationItem =
    OttNavigationItem(
        id = id ?: -1,
        slug = slug.orEmpty(),
        name = translations?.get(language).orEmpty(),
        icon = icon.orEmpty(),
        logo = logo.orEmpty(),
        url = url.orEmpty(),
        target = target.orEmpty(),
        styling = styling?.toDomain()
    )

/**
 * The side item's id is the navigation item it refers to, and children map recursively, so the
 * output keeps the tree's nesting depth.
 */
private fun DtoNavigationTreeItem.toDomain(): OttNavigationSideItem =
    OttNavigationSideItem(
        id = navigationItem ?: -1,
        children = children?.map { it.toDomain() } ?: emptyList()
    )

/**
 * Only the section title is translated; its entries carry ids and children but no names.
 */
private fun DtoNavigationTreeSection.toDomain(language: String): OttNavigationSideSectionItem =
    OttNavigationSideSectionItem(
        title = translations?.get(language).orEmpty(),
        items = items?.map { it.toDomain() } ?: emptyList()
    )
