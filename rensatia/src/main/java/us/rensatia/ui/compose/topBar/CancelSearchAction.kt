package us.rensatia.ui.compose.topBar

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel

/**
 * Builds the cancel handler without running it. The view model call happens only when the returned
 * lambda is invoked.
 */
internal fun CancelSearchAction(viewModel: TCHSearchViewModel) =
    {
        viewModel.onCancelClick()
    }
