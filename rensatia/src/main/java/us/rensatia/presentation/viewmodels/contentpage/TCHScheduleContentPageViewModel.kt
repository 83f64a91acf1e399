/*
 * Backs a schedule content page by loading the page object and its list of modules through use
 * cases, then handing out one child view model per module. Page and module loads run in
 * viewModelScope, publish their results into state the UI observes, and only print the stack trace
 * on failure. Child view models are built on first request from this class's injected dependencies
 * plus the module, then cached so later requests for the same module get the same instance.
 */
package us.rensatia.presentation.viewmodels.contentpage

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ott.api.entities.module.OTTModule
import ott.api.entities.page.OTTPage
import us.rensatia.core.Action
import us.rensatia.domain.contentpage.TCHGetContentPageUseCase
import us.rensatia.domain.contentpage.TCHGetEpgChannelAssetsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetEpgContentsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCase
import us.rensatia.domain.contentpage.TCHGetModulesUseCase
import us.rensatia.domain.schedule.TCHGetSchedulePlusContentUserCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel

class TCHScheduleContentPageViewModel(
    private val actions: MutableSharedFlow<Action>,
    private val navigator: TCHNavigator,
    private val getContentPageUseCase: TCHGetContentPageUseCase,
    private val getModulesUseCase: TCHGetModulesUseCase,
    private val getModuleContentsUseCase: TCHGetModuleContentsUseCase,
    private val getEpgContentsPagingUseCase: TCHGetEpgContentsPagingUseCase,
    private val getEpgChannelAssetsPagingUseCase: TCHGetEpgChannelAssetsPagingUseCase,
    private val getSchedulePlusContentUserCase: TCHGetSchedulePlusContentUserCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
) : ViewModel() {
    /**
     * Starts true and becomes false only after loadPage succeeds, so a failed load leaves it true.
     */
    var isFirstPageStart: Boolean = true
    /**
     * Stays null until a page loads; a failed load keeps whatever value it held before.
     */
    var page: MutableStateFlow<OTTPage?> = MutableStateFlow(null)

    /**
     * Compose state, so the UI recomposes when loading starts or ends.
     */
    var isModulesLoading by mutableStateOf(false)
    var modules: List<OTTModule> by mutableStateOf(listOf())
    /**
     * Keyed by OTTModule, so lookups depend on that type's equals and hashCode.
     */
    private val moduleViewModels: MutableStateFlow<MutableMap<OTTModule, ViewModel>> = MutableStateFlow(mutableMapOf())

    init {
        isFirstPageStart = true
    }

    /**
     * Fire-and-forget: errors are only printed, and nothing reports back to the caller beyond the
     * page flow and the flag.
     */
    fun loadPage(pageId: Int) {
        viewModelScope.launch {
            getContentPageUseCase(pageId).onSuccess { loadedPage ->
                page.update { loadedPage }
                isFirstPageStart = false
            }.onFailure { e ->
                e.printStackTrace()
            }
        }
    }

    fun loadModules(pageId: Int) {
        // Clearing first means the UI shows no stale modules during the request; if the request
        // fails, the list stays empty.
        modules = emptyList()
        isModulesLoading = true
        viewModelScope.launch {
            getModulesUseCase(pageId).onSuccess { loadedModules ->
                modules = loadedModules.data
                isModulesLoading = false
            }.onFailure { e ->
                e.printStackTrace()
                isModulesLoading = false
            }
        }
    }

    /**
     * A cached instance is returned whatever type is passed, and the result is typed ViewModel, so
     * callers must cast it to T themselves.
     */
    fun <T : ViewModel> getModuleViewModel(module: OTTModule, type: Class<T>): ViewModel? {
        val existingModelViewModel = getStoredViewModel(module)
        if (existingModelViewModel != null) {
            return existingModelViewModel
        }
        return createAndStoreViewModel(type, module)
    }

    private fun getStoredViewModel(module: OTTModule): ViewModel? {
        return moduleViewModels.value[module]
    }

    /**
     * The when compares Class objects exactly, so only ScheduleTabsContainerViewModel is built;
     * any other class, including a subclass, yields null.
     */
    private fun <T : ViewModel> createAndStoreViewModel(type: Class<T>, module: OTTModule): ViewModel? {
        var viewModel: ViewModel? = null
        when (type) {
            ScheduleTabsContainerViewModel::class.java -> {
                viewModel = ScheduleTabsContainerViewModel(
                    actions = actions,
                    navigator = navigator,
                    getModuleContentsUseCase = getModuleContentsUseCase,
                    getEpgContentsPagingUseCase = getEpgContentsPagingUseCase,
                    getEpgChannelAssetsPagingUseCase = getEpgChannelAssetsPagingUseCase,
                    getSchedulePlusContentUserCase = getSchedulePlusContentUserCase,
                    getTranslationsUseCase = getTranslationsUseCase,
                    module = module
                )
            }
        }
        // Only a built instance is cached, so a null result never blocks a later call from
        // creating one.
        if (viewModel != null) {
            // The map is changed in place, and the same map instance is returned as the new value.
            moduleViewModels.update {
                it[module] = viewModel
                return@update it
            }
        }
        return viewModel
    }
}
