/*
 * Drives a content page screen: it loads the page by id, loads that page's module list and builds
 * one child view model per module on demand, caching each one in a map keyed by module.
 * Translations are fetched once at construction, and module loading waits for that job, so child
 * view models created after the modules appear receive the loaded list. The UI reads page, modules
 * and isModulesLoading as Compose state, then calls getModuleViewModel with the class it needs for
 * each module. reloadData empties both the module list and the cache before fetching modules
 * again.
 */
package us.rensatia.presentation.viewmodels.contentpage

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ott.api.entities.OTTTranslation
import ott.api.entities.module.OTTModule
import ott.api.entities.page.OTTPage
import us.rensatia.core.Action
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.domain.contentpage.TCHGetContentPageUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCase
import us.rensatia.domain.contentpage.TCHGetModulesUseCase
import us.rensatia.domain.login.TCHGetMvpdUseCase
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.viewmodels.module.contentbox.ModuleContentBoxContainerViewModel
import us.rensatia.presentation.viewmodels.module.epg.ModuleEpgContainerViewModel
import us.rensatia.presentation.viewmodels.module.horizontalbox.ModuleHorizontalBoxContainerViewModel
import us.rensatia.presentation.viewmodels.module.teaser.ModuleTeaserContainerViewModel
import us.rensatia.presentation.viewmodels.module.verticalpromotion.ModuleVerticalPromotionContainerViewModel

class TCHContentPageViewModel(
    private val navigator: TCHNavigator,
    private val actions: MutableSharedFlow<Action>,
    private val keyValueStore: OTTKeyValueStore,
    private val getContentPageUseCase: TCHGetContentPageUseCase,
    private val getSettingsUseCase: TCHGetSettingsUseCase,
    private val getModulesUseCase: TCHGetModulesUseCase,
    private val getModuleContentsUseCase: TCHGetModuleContentsUseCase,
    private val getModuleContentsPagingUseCase: TCHGetModuleContentsPagingUseCase,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val getMvpdUseCase: TCHGetMvpdUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
) : ViewModel() {

    /**
     * Null until the first successful loadPage; a failed load leaves the previous value in place.
     */
    var page by mutableStateOf<OTTPage?>(null)

    /**
     * Plain property, not Compose state, so changing it does not by itself trigger recomposition;
     * loadPage sets it to false after a successful fetch.
     */
    var isFirstPageStart = true

    var modules by mutableStateOf(listOf<OTTModule>())

    /**
     * Cache of child view models keyed by module; createAndStoreViewModel is the only place
     * entries are added, and they are only dropped when reloadData swaps in an empty map.
     */
    val moduleViewModels = MutableStateFlow<MutableMap<OTTModule, ViewModel>>(mutableMapOf())

    var isModulesLoading by mutableStateOf(false)

    /**
     * Read at the moment a child view model is built, so each child keeps the list that was
     * current then; it stays empty if the fetch failed.
     */
    private var translations = listOf<OTTTranslation>()

    /**
     * The same flow instances are handed to the horizontal box and EPG child view models, so they
     * all share this state.
     */
    private var isPlusUser = MutableStateFlow(false)

    private var isTCUser = MutableStateFlow(false)

    /** Module view models take the translations when built, so modules are shown only after this ends. */
    private val translationsLoad: Job

    /**
     * Starting the translations job here lets loadModules join it; isModulesLoading starts true so
     * the screen shows loading before loadModules is first called.
     */
    init {
        translationsLoad = loadTranslations()
        isFirstPageStart = true
        isModulesLoading = true
    }

    /**
     * Each call launches its own coroutine and earlier ones are not cancelled, so the last fetch
     * to finish decides page.
     */
    fun loadPage(pageId: Int) {
        viewModelScope.launch {
            val result = getContentPageUseCase.invoke(pageId = pageId)
            result.onSuccess {
                page = it
                isFirstPageStart = false
            }
            result.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * The job completes on failure as well, so the join in loadModules still returns, with
     * translations left empty.
     */
    private fun loadTranslations(): Job {
        return viewModelScope.launch {
            val result = getTranslationsUseCase.invoke()
            result.onSuccess {
                translations = it
            }
            result.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * Clearing the cache forces fresh child view models for the reloaded modules instead of
     * reusing ones tied to the old list.
     */
    fun reloadData(pageId: Int) {
        modules = listOf()
        moduleViewModels.update {
            mutableMapOf()
        }
        loadModules(pageId)
    }

    /**
     * On success the list is applied only after translationsLoad has finished; on failure the
     * loading flag is cleared but modules keeps its previous value.
     */
    fun loadModules(pageId: Int) {
        isModulesLoading = true
        viewModelScope.launch {
            val result = getModulesUseCase.invoke(pageId = pageId)
            result.onSuccess {
                // Returns at once if the translations job has already finished.
                translationsLoad.join()
                modules = it.data
                isModulesLoading = false
            }
            result.onFailure {
                it.printStackTrace()
                isModulesLoading = false
            }
        }
    }

    /**
     * The lookup uses only the module, so type matters only when nothing is cached yet; a stored
     * view model is returned whatever type is asked for.
     */
    fun <T : ViewModel> getModuleViewModel(module: OTTModule, type: Class<T>): ViewModel? {
        return getStoredViewModel(module = module) ?: createAndStoreViewModel(type = type, module = module)
    }

    private fun getStoredViewModel(module: OTTModule): ViewModel? {
        return moduleViewModels.value[module]
    }

    private fun <T : ViewModel> createAndStoreViewModel(type: Class<T>, module: OTTModule): ViewModel? {
        // type is matched by exact class equality, so a subclass of one of these view models falls
        // to the else branch.
        val viewModel: ViewModel? = when (type) {
            ModuleTeaserContainerViewModel::class.java -> {
                ModuleTeaserContainerViewModel(
                    getModuleContentsUseCase = getModuleContentsUseCase,
                    module = module
                )
            }
            ModuleHorizontalBoxContainerViewModel::class.java -> {
                ModuleHorizontalBoxContainerViewModel(
                    navigator = navigator,
                    actions = actions,
                    getModuleContentsUseCase = getModuleContentsUseCase,
                    module = module,
                    translationsList = translations,
                    isPlusUser = isPlusUser,
                    isTCUser = isTCUser
                )
            }
            ModuleEpgContainerViewModel::class.java -> {
                ModuleEpgContainerViewModel(
                    getModuleContentsPagingUseCase = getModuleContentsPagingUseCase,
                    navigator = navigator,
                    module = module,
                    translations = translations,
                    isPlusUser = isPlusUser,
                    isTCUser = isTCUser
                )
            }
            ModuleVerticalPromotionContainerViewModel::class.java -> {
                ModuleVerticalPromotionContainerViewModel(
                    navigator = navigator,
                    actions = actions,
                    getModuleContentsPagingUseCase = getModuleContentsPagingUseCase,
                    module = module
                )
            }
            ModuleContentBoxContainerViewModel::class.java -> {
                ModuleContentBoxContainerViewModel(
                    getModuleContentsUseCase = getModuleContentsUseCase,
                    getModuleContentsPagingUseCase = getModuleContentsPagingUseCase,
                    module = module,
                    translations = translations
                )
            }
            else -> null
        }
        // Unsupported types yield null and nothing is stored, so every later call for that module
        // tries to create one again.
        if (viewModel != null) {
            // The current map is mutated in place and kept as the flow's value
            moduleViewModels.update {
                // Because the same map instance is returned, the StateFlow sees an equal value, so
                // collectors get no new emission for this put.
                it.apply {
                    put(module, viewModel)
                }
            }
        }

        return viewModel
    }
}
