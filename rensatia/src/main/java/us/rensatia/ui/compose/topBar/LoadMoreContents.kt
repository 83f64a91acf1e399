package us.rensatia.ui.compose.topBar

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel

/**
 * Suspends until the view model's loadMoreContents returns, so callers must launch it from a
 * coroutine.
 */
suspend fun loadMoreContents(viewModel: TCHSearchViewModel) {
    viewModel.loadMoreContents()
}
