/*
 * Backs a module screen of EPG channels by loading the module's paged contents through the use
 * case, keeping only channel entries and publishing them in contentsState. Compose state holds the
 * title, the show-more flag, the on-air badge text and the item now playing, so the UI recomposes
 * when they change. The UI sets currentPlayingItem and then calls startCheckingItemStatus, which
 * reloads the contents once that item has ended. showMore sends the navigator to a schedule page.
 */
package us.rensatia.presentation.viewmodels.module.epg

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

import org.joda.time.DateTime

import ott.api.entities.OTTTranslation
import ott.api.entities.epg.OTTEpgChannel
import ott.api.entities.epg.OTTEpgChannelItem
import ott.api.entities.module.OTTModule
import ott.api.utils.get

import us.rensatia.domain.contentpage.TCHGetModuleContentsPagingUseCase
import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen

class ModuleEpgContainerViewModel(
    private val getModuleContentsPagingUseCase: TCHGetModuleContentsPagingUseCase,
    private val navigator: Navigator,
    private val module: OTTModule,
    private val translations: List<OTTTranslation>,
    val isPlusUser: MutableStateFlow<Boolean>,
    val isTCUser: MutableStateFlow<Boolean>,
) : ViewModel() {
    /**
     * Falls back to an empty title when the module has no translated title.
     */
    private val moduleTitleState = mutableStateOf(module.translations.get()?.title ?: "")
    val moduleTitle: String
        get() = moduleTitleState.value

    private val showMoreEnabledState =
        mutableStateOf(module.settings?.showMoreLink?.enabled ?: false)
    var showMoreEnabled: Boolean
        get() = showMoreEnabledState.value
        set(value) {
            showMoreEnabledState.value = value
        }

    private val onAirBadgeTitleState =
        mutableStateOf("")
    var onAirBadgeTitle: String
        get() = onAirBadgeTitleState.value
        set(value) {
            onAirBadgeTitleState.value = value
        }

    val contentsState =
        MutableStateFlow(PagingData.empty<OTTEpgChannel>())

    var currentPlayingItem: MutableState<OTTEpgChannelItem?> = mutableStateOf(null)

    /**
     * Loading starts at construction, so contentsState begins empty and fills once the first page
     * arrives.
     */
    init {
        loadContents(module.id)
        onAirBadgeTitle = translations.get("app_on_air_title")
    }

    private fun loadContents(moduleId: Int) {
        viewModelScope.launch {
            // cachedIn keeps loaded pages in viewModelScope, and filter drops non-channel entries
            // before the cast to channel paging data.
            getModuleContentsPagingUseCase.invoke(moduleId)
                .distinctUntilChanged()
                .cachedIn(viewModelScope)
                .collect { pagingData ->
                    contentsState.value =
                        pagingData.filter { it is OTTEpgChannel } as PagingData<OTTEpgChannel>
                }
        }
    }

    fun showMore() {
        // Only schedule links navigate; without a page id the default schedule page is used
        val item = module.settings?.showMoreLink
        // Either a matching type or a matching value is enough to navigate.
        if (item != null && (item.type == "schedule_page" || item.value == "schedule")) {
            navigator.navigate(
                TCHNavigationScreen.ScheduleContentPage(
                    pageId = item.pageId ?: 18469,
                )
            )
        }
    }

    fun startCheckingItemStatus() {
        val playingContent = currentPlayingItem.value ?: return
        // Reload 30 seconds after the playing item ends, unless another item was selected meanwhile
        val delay = 30_000L + (DateTime.parse(playingContent.end).millis - System.currentTimeMillis())
        if (delay > 0) {
            viewModelScope.launch {
                delay(delay)
                // The item is compared by equality, so any different selection during the wait
                // skips the reload.
                if (currentPlayingItem.value == playingContent) {
                    currentPlayingItem.value = null
                    loadContents(module.id)
                }
            }
        }
    }

}
