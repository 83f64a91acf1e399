package us.rensatia.ui.compose.topBar

import android.content.Context

import androidx.compose.runtime.MutableState

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel

internal fun SearchIconClickAction(
    viewModel: TCHSearchViewModel,
    context: Context,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
) = {
    // Only runs a new search when the text differs from the last searched text
    if (searchTextState.value !=
        viewModel.searchText
    ) {
        // Records the searched text first, so a second tap with unchanged text is skipped before
        // logging and loading run again.
        searchTextState.value =
            viewModel.searchText
        // The event is logged before loading starts, and only once per distinct search text.
        viewModel.logSearchEvent(context)
        viewModel.loadSearchContent()
        searchPerformedState.value =
            true
    }
}
