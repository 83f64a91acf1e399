/*
 * Renders a content page as a vertical list of modules and turns taps on promotion modules into
 * navigation or playback. ContentPageScreen starts page and module loading from pageId, logs a
 * screen view on resume, reloads after a stop, and lays each loaded module out through ModuleLane.
 * ModuleLane picks a renderer from the module's type mapping. For container types it asks the page
 * view model for a child view model of the matching class, and it falls back to a grey placeholder
 * when the mapping is unknown or no matching view model comes back. Promotion clicks go through
 * onHorizontalPromoClick, which either navigates or emits a StartPlayerAction onto the shared
 * actions flow.
 */
package us.rensatia.ui.compose.home

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ott.api.entities.module.OTTModule
import ott.api.entities.module.OTTModuleLink
import ott.api.utils.get
import us.rensatia.core.Action
import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.contentpage.TCHContentPageViewModel
import us.rensatia.presentation.viewmodels.module.contentbox.ModuleContentBoxContainerViewModel
import us.rensatia.presentation.viewmodels.module.epg.ModuleEpgContainerViewModel
import us.rensatia.presentation.viewmodels.module.horizontalbox.ModuleHorizontalBoxContainerViewModel
import us.rensatia.presentation.viewmodels.module.teaser.ModuleTeaserContainerViewModel
import us.rensatia.presentation.viewmodels.module.verticalpromotion.ModuleVerticalPromotionContainerViewModel
import us.rensatia.ui.compose.module.contentbox.ModuleContentBoxContainer
import us.rensatia.ui.compose.module.epg.ModuleEpgContainer
import us.rensatia.ui.compose.module.horizontalbox.ModuleHorizontalBoxContainer
import us.rensatia.ui.compose.module.horizontalpromotion.ModuleHorizontalPromotion
import us.rensatia.ui.compose.module.teaser.ModuleTeaserContainer
import us.rensatia.ui.compose.module.textblock.ModuleTextBlock
import us.rensatia.ui.compose.module.verticalpromotion.ModuleVerticalPromotionContainer
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

@Composable
fun ScreenHeight(): Dp {
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // remember has no key, so the height read on first composition is returned on every later
    // recomposition, even if the configuration later reports a different height.
    return remember { screenHeight }
}


/**
 * Hosts the module list, an optional back button and a half-transparent loading overlay in one
 * Box, and drives loading, analytics and reloads from pageId and lifecycle events.
 */
@Composable
fun ContentPageScreen(
    navigator: Navigator,
    actions: MutableSharedFlow<Action>,
    viewModel: TCHContentPageViewModel,
    pageId:Int,
    showBackButton: Boolean = false
) {

    val context = LocalContext.current
    // Passed down to each lane so horizontal promotions pick the desktop image in landscape and
    // the mobile image otherwise.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    val page = viewModel.page
    val event = rememberLifecycleEvent()
    // Starts at ON_ANY so the first ON_RESUME, which has no ON_STOP before it, does not trigger a
    // reload.
    val previousEvent = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

    // Keyed on pageId, so modules load once per page and reload when a different pageId arrives.
    LaunchedEffect(pageId) {
        viewModel.loadModules(pageId = pageId)
    }

    // This is a separate effect, so it runs in its own coroutine beside loadModules and does not
    // wait for that call if it suspends.
    LaunchedEffect(pageId) {
        viewModel.loadPage(pageId)
    }


    // Keyed on both values, so a view is logged on each ON_RESUME once the page exists, and also
    // when the page arrives while the screen is already resumed.
    LaunchedEffect(event, page) {
        if (event == Lifecycle.Event.ON_RESUME && page != null) {
            TCHAnalytics(context).logScreenView(page.name)
        }
    }

    // Reload the data when the screen comes back after having been stopped
    LaunchedEffect(event) {
        // The previous event must be read before it is overwritten; swapping these two lines would
        // make lastEvent equal event, and the reload would never run.
        val lastEvent = previousEvent.value
        previousEvent.value = event
        if (event == Lifecycle.Event.ON_RESUME && lastEvent == Lifecycle.Event.ON_STOP) {
            viewModel.reloadData(pageId = pageId)
        }
    }


    val listState = rememberLazyListState()
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Adds one item per module, tracked only by position; the index lets ModuleLane tell
            // which lane comes first.
            viewModel.modules.forEachIndexed { index, module ->
                item {
                    ModuleLane(index, module,viewModel,navigator,actions,isLandscape,listState)
                }
            }
        }

        // Declared after the list so it is drawn on top of the first lane.
        if (showBackButton) {
            TCHBackButton(
                onClick = {
                    navigator.popBackStack()
                },
                modifier = Modifier.padding(start = 12.dp, top = 21.5.dp)
            )
        }

        // Declared last, so while modules load the overlay covers both the list and the back
        // button.
        if(viewModel.isModulesLoading){
            LoadingScreen(modifier = Modifier.fillMaxSize(), alpha = 0.5f)
        }
    }
}

/**
 * Renders a single module. Container types get their view model from the page view model, and the
 * other types are built directly from the module's settings and translations.
 */
@Composable
internal fun ModuleLane(
    itemIndex: Int,
    module: OTTModule,
    model: TCHContentPageViewModel,
    navigator: Navigator,
    flow: MutableSharedFlow<Action>,
    isLandscape:Boolean,
    listState: LazyListState,
) {

    // Tied to this lane's composition, so a pending click coroutine is cancelled when the lane
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    when (module.type.mapping) {
        "horizontal-box" -> {
            (model.getModuleViewModel(
                module,
                ModuleHorizontalBoxContainerViewModel::class.java
            ) as? ModuleHorizontalBoxContainerViewModel)?.let {
                ModuleHorizontalBoxContainer(
                    viewModel = it,
                    actions = flow,
                    listState = listState
                )
            } ?: run {
               // Reached when the safe cast gives null, either because no view model came back or
               // because it is of another class; each container branch below handles this the same
               // way.
               ModuleNotFoundError(module)
            }
        }

        "teaser" -> {
            (model.getModuleViewModel(
                module,
                ModuleTeaserContainerViewModel::class.java
            ) as? ModuleTeaserContainerViewModel)?.let {
                ModuleTeaserContainer(
                    navigator = navigator,
                    viewModel = it, actions = flow
                )
            }
              ?: run {
                  ModuleNotFoundError(module)
              }
        }

        "content-box" -> {
            (model.getModuleViewModel(
                module,
                ModuleContentBoxContainerViewModel::class.java
            ) as? ModuleContentBoxContainerViewModel)?.let {
                ModuleContentBoxContainer(
                    viewModel = it,
                    actions = flow
                )

            }
              ?: run {
                  ModuleNotFoundError(module)
              }
        }

        "vertical-promotion" -> {
            (model.getModuleViewModel(
                module,
                ModuleVerticalPromotionContainerViewModel::class.java
            ) as? ModuleVerticalPromotionContainerViewModel)?.let {
                ModuleVerticalPromotionContainer(
                    viewModel = it
                )

            }
              ?: run {
                  ModuleNotFoundError(module)
              }
        }

        "horizontal-promotion" -> {
            // Only the lane at index 0 shows the promotion's own back button, which pops the back
            // stack like the screen-level one.
            val isFirstIndex = itemIndex == 0
            ModuleHorizontalPromotion(
                imageUrl = (if (isLandscape) {
                    // If the settings, the chosen image or its url is missing, an empty string is
                    // passed. Missing translations likewise give an empty title and description,
                    // and a missing showContentLaneTitle hides the title.
                    module.settings?.imageDesktop
                } else {
                    module.settings?.imageMobile
                })?.url ?: "",
                title = module.translations.get()?.title ?: "",
                description = module.translations.get()?.description ?: "",
                showTitle = module.settings?.showContentLaneTitle ?: false,
                showBackButton = isFirstIndex,
                onClick = {
                    module.settings?.link?.let { link ->
                        onHorizontalPromoClick(link, navigator, flow, coroutineScope)
                    }
                },
                onBackClick = {
                    navigator.popBackStack()
                }
            )

        }

        "text-block" -> {
            // Only the translated title is shown; an absent translation renders an empty block.
            ModuleTextBlock(module.translations.get()?.title ?: "")
        }

        "epg-content-lane" -> {
            (model.getModuleViewModel(
                module,
                ModuleEpgContainerViewModel::class.java
            ) as? ModuleEpgContainerViewModel)?.let {
                ModuleEpgContainer(
                    viewModel = it, actions = flow
                )
            }
                ?: run {
                    ModuleNotFoundError(module)
                }
        }

        else -> {
            // Unknown mappings render the placeholder instead of failing, so new module types on
            // the page do not break the list.
            ModuleNotFoundError(module)
        }
    }

}

/**
 * Maps a promotion link's type and value to a destination. Links that cannot be resolved do
 * nothing, with no error shown.
 */
private fun onHorizontalPromoClick(
    link: OTTModuleLink,
    navigator: Navigator,
    actions: MutableSharedFlow<Action>,
    scope: CoroutineScope,
) {
    when (link.type) {
        "tournaments_page" -> {
            // For example, a value of "42" opens details for tournament 42, while a null or
            // non-numeric value opens the tournament list.
            val tournamentId: Int? = link.value?.toIntOrNull()

            tournamentId?.let { id ->
                navigator.navigate(TCHNavigationScreen.TournamentDetailsScreen(id))
            } ?: run {
                navigator.navigate(TCHNavigationScreen.TournamentsScreen)
            }
        }

        "internal" -> {
            if (link.value == "tournaments") {
                val tournamentId: Int? = link.value?.toIntOrNull()

                tournamentId?.let { id ->
                    navigator.navigate(TCHNavigationScreen.TournamentDetailsScreen(id))
                } ?: run {
                    navigator.navigate(TCHNavigationScreen.TournamentsScreen)
                }
            } else {
                // Other internal links open the linked content page only when pageId is set;
                // otherwise the click is ignored.
                link.pageId?.let { id ->
                    navigator.navigate(TCHNavigationScreen.ContentPage(id))
                }
            }
        }

        "content" -> {
            // For example, a value of "1234" emits StartPlayerAction(videoId = 1234); a null or
            // non-numeric value ignores the click.
            val videoId = link.value?.toIntOrNull()

            videoId?.let {

                // emit is a suspend call and the click handler is not, so it is launched in the
                // lane's scope.
                scope.launch {
                    actions.emit(
                        StartPlayerAction(
                            videoId = it
                        )
                    )
                }

            }
        }

        "schedule_page" -> {
            // 18469 is the fallback schedule page
            navigator.navigate(
                TCHNavigationScreen.ScheduleContentPage(
                    pageId = link.pageId ?: 18469
                )
            )
        }

        else -> {
            // Any other link type still opens the schedule page when its value is "schedule", with
            // the same fallback page id; all other values are ignored.
            if (link.value == "schedule") {
                navigator.navigate(TCHNavigationScreen.ScheduleContentPage(link.pageId ?: 18469))
            }
        }
    }
}

/**
 * Placeholder for a lane that cannot be rendered. It shows the module's name and type name at a
 * fixed 200dp height, so the list layout stays stable.
 */
@Composable
private fun ModuleNotFoundError(module: OTTModule) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .padding(horizontal = 12.dp)
            .background(Color.LightGray)
    ) {
        Text(
            text = "Module \"${module.name}\" (${module.type.name}) not supported yet",
            color = Color.Black
        )
    }
}
