package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.lazy.grid.LazyGridScope

import ott.api.entities.search.OTTSearch

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel

/**
 * Adds one grid cell per search result; the view model only supplies the live badge text, so item
 * layout stays in SearchContentItem.
 */
fun LazyGridScope.searchContentItem(
    ottContent: OTTSearch,
    onEventClick: (OTTSearch) -> Unit,
    formatTime: (String) -> String,
    viewModel: TCHSearchViewModel,
) {
    item {
        SearchContentItem(
            ottContent,
            onEventClick,
            formatTime,
            viewModel.liveBadgeTitle,
        )
    }
}
