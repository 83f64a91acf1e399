/*
 * Pages a module's contents into a flow of vertical promotions and builds item view models sized
 * from the module template. It also routes the module's show-more link to navigation or a player
 * action. The init block starts paging, and each emitted PagingData is filtered and stored in
 * itemsState. Every item view model created here shares the injected navigator and actions flow.
 */
package us.rensatia.presentation.viewmodels.module.verticalpromotion

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import ott.api.entities.module.OTTModule
import ott.api.entities.promotion.OTTVerticalPromotion
import ott.api.utils.get

import us.rensatia.core.Action
import us.rensatia.domain.contentpage.TCHGetModuleContentsPagingUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.ui.compose.module.verticalpromotion.ModuleVerticalPromotionItemSize

class ModuleVerticalPromotionContainerViewModel(
    private val navigator: TCHNavigator,
    private val actions: MutableSharedFlow<Action>,
    private val getModuleContentsPagingUseCase: TCHGetModuleContentsPagingUseCase,
    private val module: OTTModule,
) : ViewModel() {
    /**
     * Falls back to an empty title when get() yields no translation or the translation has no
     * title.
     */
    val title by mutableStateOf(module.translations.get()?.title ?: "")

    var showMoreEnabled by mutableStateOf(module.settings?.showMoreLink?.enabled ?: false)

    val itemsState = MutableStateFlow<PagingData<OTTVerticalPromotion>>(PagingData.empty())

    /**
     * Template names are matched exactly and case-sensitively, and any other name falls back to
     * 3x4.
     */
    private val itemSize = when (module.template.name) {
        "Vertical Promotion Element 3x4" -> ModuleVerticalPromotionItemSize._3x4
        "Vertical Promotion Element 1x2" -> ModuleVerticalPromotionItemSize._1x2
        "Vertical Promotion Element 1x1" -> ModuleVerticalPromotionItemSize._1x1
        "Vertical Promotion Extended Text Below" -> ModuleVerticalPromotionItemSize._16x9
        "Vertical Promotion Extended Text Below Square" -> ModuleVerticalPromotionItemSize._1x1
        else -> ModuleVerticalPromotionItemSize._3x4
    }

    init {
        loadItems(moduleId = module.id)
    }

    private fun loadItems(moduleId: Int) {
        viewModelScope.launch {
            // The flow is cached in viewModelScope so loaded pages survive re-collection, and each
            // new PagingData replaces the previous value of itemsState.
            getModuleContentsPagingUseCase(moduleId = moduleId)
                .distinctUntilChanged()
                .cachedIn(viewModelScope)
                .collect {
                    // The cast relies on the filter keeping only OTTVerticalPromotion items;
                    // promotions without settings are dropped as well.
                    @Suppress("UNCHECKED_CAST")
                    itemsState.value = it.filter { item -> item is OTTVerticalPromotion && item.settings != null }
                        as PagingData<OTTVerticalPromotion>
                }
        }
    }

    fun createItemViewModel(item: OTTVerticalPromotion) = ModuleVerticalPromotionItemViewModel(
        navigator = navigator,
        actions = actions,
        size = itemSize,
        data = item,
    ).apply {
        // Titles appear only for the two templates whose names contain "Text Below", matched in
        // any case.
        showTitle = module.template.name.contains("Text Below", ignoreCase = true)
        // Only the "Extended Text Below" template maps to 16x9, so only its items get rounded
        // corners.
        useRoundedCorner = itemSize == ModuleVerticalPromotionItemSize._16x9
    }

    /**
     * Does nothing without a show-more link. Otherwise the first matching branch wins, and a link
     * matching no branch is ignored.
     */
    fun showMore() {
        when (val link = module.settings?.showMoreLink) {
            null -> Unit
            else -> when {
                // This branch comes first, so an internal link with value "tournaments" is caught
                // here before the generic internal branch.
                link.type == "tournaments_page" || (link.type == "internal" && link.value == "tournaments") -> {
                    // A numeric value such as "42" opens that tournament's details. The value
                    // "tournaments" never parses as an Int, so it opens the tournament list.
                    link.value?.toIntOrNull()?.let {
                        navigator.navigate(TCHNavigationScreen.TournamentDetailsScreen(tournamentId = it))
                    } ?: navigator.navigate(TCHNavigationScreen.TournamentsScreen)
                }

                link.type == "content" -> {
                    link.value?.toIntOrNull()?.let {
                        // Emitted inside a coroutine because emit suspends, and a non-numeric
                        // value emits nothing.
                        viewModelScope.launch { actions.emit(StartPlayerAction(videoId = it)) }
                    }
                }

                link.type == "internal" -> {
                    // An internal link without a pageId does nothing.
                    link.pageId?.let {
                        navigator.navigate(TCHNavigationScreen.ContentPage(pageId = it))
                    }
                }

                // This branch matches on the value alone as well as on the type, but an internal
                // link with value "schedule" is already taken by the branch above. A missing
                // pageId falls back to 18469.
                link.type == "schedule_page" || link.value == "schedule" ->
                    navigator.navigate(TCHNavigationScreen.ScheduleContentPage(link.pageId ?: 18469))
            }
        }
    }
}
