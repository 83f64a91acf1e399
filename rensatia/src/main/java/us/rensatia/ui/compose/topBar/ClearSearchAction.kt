package us.rensatia.ui.compose.topBar

import androidx.compose.runtime.MutableState

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel

/**
 * Empties the recorded and the view model text before resetting. A later search with any non-empty
 * text then differs from the record and runs.
 */
internal fun ClearSearchAction(
    viewModel: TCHSearchViewModel,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
) = {
    searchTextState.value =
        ""
    viewModel.searchText = ""
    viewModel.resetSearch()
    searchPerformedState.value =
        false
}
