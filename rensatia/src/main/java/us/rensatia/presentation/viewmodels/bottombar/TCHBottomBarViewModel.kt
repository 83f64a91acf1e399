/*
 * Holds the bottom bar's items and keeps the selected item in step with the current navigation
 * destination. One coroutine loads the navigation config for the portal name, stores its bottom
 * and full item lists, then completes a deferred whether or not the load succeeded. A second
 * coroutine waits on that deferred before watching the back stack, so matching always sees the
 * loaded lists. It maps bottom items to screens through getNavigationScreen to pick the selected
 * one.
 */
package us.rensatia.presentation.viewmodels.bottombar

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import ott.api.entities.OTTNavigationBottomItem
import ott.api.entities.OTTNavigationItem
import us.rensatia.domain.usecases.TCHGetNavigationConfigUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.ui.util.PortalSettings

/**
 * The view model responsible for updates to the bottom bar.
 */
class TCHBottomBarViewModel(
    private val navigator: TCHNavigator,
    private val portalSettings: PortalSettings,
    private val getNavigationConfigUseCase: TCHGetNavigationConfigUseCase,
) : ViewModel() {

    var bottomItems by mutableStateOf<List<OTTNavigationBottomItem>>(listOf())

    /**
     * Full navigation items from the config, searched by id to find each bottom item's target.
     */
    private var items: List<OTTNavigationItem> = emptyList()

    /**
     * Zero means no bottom item is selected.
     */
    var selectedBottomItemId by mutableIntStateOf(0)

    /**
     * Completed only after the config request finishes, on success or failure.
     */
    private val configLoaded = CompletableDeferred<Unit>()

    init {
        viewModelScope.launch {
            // The navigator must already have a navController when the navigation config request
            // completes, or this throws.
            configLoaded.await()
            navigator.navController!!.currentBackStackEntryFlow.collect { entry ->
                val currentScreen = entry.destination.route?.let { TCHNavigationScreen.findByRoute(it) }
                val item = bottomItems.firstOrNull {
                    // On the home screen isHome is true, so the first bottom item that has a full
                    // item maps to HomeScreen and is selected.
                    currentScreen != null &&
                        getNavigationScreen(it, currentScreen == TCHNavigationScreen.HomeScreen) == currentScreen
                }

                selectedBottomItemId = item?.id ?: 0
                // If no bottom item matches, a numeric "pageId" argument is used; a missing or
                // non-numeric value leaves 0.
                if (selectedBottomItemId == 0) {
                    // Try to get the ID via arguments
                    entry.arguments?.getString("pageId")?.toIntOrNull()?.let {
                        selectedBottomItemId = it
                    }
                }
            }
        }

        viewModelScope.launch {
            getNavigationConfigUseCase(portalSettings.getPortalName()).onSuccess { response ->
                bottomItems = response.bottom
                items = response.items
            }.onFailure {
                it.printStackTrace()
            }
            // Completing after the callbacks means a failed load still starts the watcher, with
            // empty lists, so selection then comes only from pageId.
            configLoaded.complete(Unit)
        }
    }

    fun getNavigationScreen(bottomItem: OTTNavigationBottomItem, isHome: Boolean): TCHNavigationScreen? {
        // Null when no full item shares the bottom item's id.
        val item = items.firstOrNull { it.id == bottomItem.id } ?: return null
        val id = item.id
        if (isHome) {
            return TCHNavigationScreen.HomeScreen
        }

        // Unknown targets give null; for example, target "content_page" with id 7 gives
        // ContentPage(7).
        return when (item.target) {
            "content_page" -> TCHNavigationScreen.ContentPage(id)
            "schedule_page" -> TCHNavigationScreen.ScheduleContentPage(id)
            "mvpd_page" -> TCHNavigationScreen.MVPDScreen
            "native_page" -> {
                // Native pages are identified by fixed item ids
                when (id) {
                    1000022 -> TCHNavigationScreen.TournamentsScreen
                    1000004 -> TCHNavigationScreen.MoreScreen
                    else -> null
                }
            }
            else -> null
        }
    }

}
