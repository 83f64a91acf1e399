/*
 * Shows the home content page with both bars switched on, after choosing which page id to load,
 * and hands everything else to the shared content page screen.
 */
package us.rensatia.ui.compose.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.MutableSharedFlow
import us.rensatia.core.Action
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.viewmodels.contentpage.TCHContentPageViewModel

/**
 * The home content page with both bars shown. Its page is the one the splash screen chose from the
 * navigation config, or the one it stored when the app ran before.
 */
@Composable
fun HomeScreen(
    bottomBarState: MutableState<Boolean>,
    topBarState: MutableState<Boolean>,
    keyValueStore: OTTKeyValueStore,
    navigator: Navigator,
    actions: MutableSharedFlow<Action>,
    viewModel: TCHContentPageViewModel
) {
    // These flags are written on every recomposition, not once, so both of them are true again
    // each time this screen composes.
    bottomBarState.value = true
    topBarState.value = true

    // A contentPageId of 0 counts as unset and falls back to the stored "home_page_id". Any
    // non-zero id, such as 12, is used instead of the stored value.
    val pageId = TCHNavigationScreen.HomeScreen.contentPageId.takeIf { it != 0 }
        ?: keyValueStore.getInt("home_page_id")

    ContentPageScreen(
        navigator = navigator,
        actions = actions,
        viewModel = viewModel,
        pageId = pageId
    )
}
