/*
 * Shows a content page for a page id supplied by the caller, using the shared content page screen
 * with its back button turned on.
 */
package us.rensatia.ui.compose.home

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.MutableSharedFlow
import us.rensatia.core.Action
import us.rensatia.presentation.Navigator
import us.rensatia.presentation.viewmodels.contentpage.TCHContentPageViewModel

/**
 * The video library: the content page with the library's page id, with a back button.
 */
@Composable
fun VideoLibraryScreen(
    navigator: Navigator,
    actions: MutableSharedFlow<Action>,
    viewModel: TCHContentPageViewModel,
    pageId: Int
) {
    // Unlike the home screen, no bar flags are touched here, and the page id is passed through
    // without any fallback.
    ContentPageScreen(
        navigator = navigator,
        actions = actions,
        viewModel = viewModel,
        pageId = pageId,
        showBackButton = true
    )
}
