/*
 * Backs a horizontal row of content for one page module with Compose state. Construction reads
 * title, description and the show-more flag from the module. A call to loadContents then fills the
 * item list and the loading and empty flags. Each loaded item is turned into its own item view
 * model by createItemViewModel, which passes along the same user-status flows and translation
 * list. showMore reads the module's show-more link and either navigates or emits a player action.
 */
package us.rensatia.presentation.viewmodels.module.horizontalbox

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ott.api.entities.OTTTranslation
import ott.api.entities.content.OTTContent
import ott.api.entities.module.OTTModule
import ott.api.entities.module.OTTModuleTranslations
import ott.api.utils.get
import us.rensatia.core.Action
import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCase
import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.action.StartPlayerAction

class ModuleHorizontalBoxContainerViewModel(
    private val navigator: Navigator,
    private val actions: MutableSharedFlow<Action>,
    private val getModuleContentsUseCase: TCHGetModuleContentsUseCase,

    module: OTTModule,
    translationsList: List<OTTTranslation>,
    isPlusUser: MutableStateFlow<Boolean>,
    isTCUser: MutableStateFlow<Boolean>,
) : ViewModel() {

    private val module: OTTModule
    /**
     * Null when the module has no translations, which leaves both title and description empty.
     */
    private val translations: OTTModuleTranslations?
    private val translationsList: List<OTTTranslation>
    /**
     * The same flow instances are handed to every item view model, so a change here reaches all
     * items.
     */
    val isPlusUser: MutableStateFlow<Boolean>
    val isTCUser: MutableStateFlow<Boolean>

    val title get() = titleState.value
    private val titleState = mutableStateOf("")

    val description get() = descriptionState.value
    private val descriptionState = mutableStateOf("")

    var showMoreEnabled
        get() = showMoreEnabledState.value
        set(value) { showMoreEnabledState.value = value }
    private val showMoreEnabledState = mutableStateOf(false)

    var contents
        get() = contentsState.value
        set(value) { contentsState.value = value }
    private val contentsState = mutableStateOf<List<OTTContent>>(emptyList())

    var contentsIsLoading
        get() = contentsIsLoadingState.value
        set(value) { contentsIsLoadingState.value = value }
    /**
     * Starts true so the row shows as loading before loadContents is first called.
     */
    private val contentsIsLoadingState = mutableStateOf(true)

    var noDataAfterLoading
        get() = noDataAfterLoadingState.value
        set(value) { noDataAfterLoadingState.value = value }
    private val noDataAfterLoadingState = mutableStateOf(false)

    init {
        this.module = module
        this.translations = module.translations.get()
        this.translationsList = translationsList
        this.isPlusUser = isPlusUser
        this.isTCUser = isTCUser

        titleState.value = translations?.title ?: ""
        descriptionState.value = translations?.description ?: ""
        showMoreEnabledState.value = module.settings?.showMoreLink?.enabled ?: false
    }

    fun loadContents() {
        contentsIsLoading = true
        // Cleared before the request so an earlier empty result is not shown while loading again.
        noDataAfterLoading = false

        viewModelScope.launch {
            getModuleContentsUseCase(module.id, 100, null)
                .onSuccess {
                    // Keeps only OTTContent entries and drops any other item types in the
                    // response.
                    contents = it.data.mapNotNull { it as? OTTContent }
                    contentsIsLoading = false
                    // The order matters: contents is set before this check, so an empty successful
                    // response counts as no data.
                    noDataAfterLoading = contents.isEmpty()
                }
                .onFailure {
                    it.printStackTrace()
                    contentsIsLoading = false
                    // A failure is shown the same way as an empty result, through the no-data
                    // flag.
                    noDataAfterLoading = true
                }
        }
    }

    fun createItemViewModel(content: OTTContent) = ModuleHorizontalBoxItemViewModel(
        boxFields = module.settings?.contentBoxFields,
        content = content,
        isPlusUser = isPlusUser,
        isTCUser = isTCUser,
        translations = translationsList,
    )

    fun showMore() {
        // Branches are tried in order and only the first match runs; a link with no type or value
        // matches none and does nothing.
        when {
            module.settings?.showMoreLink?.type.equals("tournaments_page") ->
            {
                module.settings?.showMoreLink?.value?.toIntOrNull()
                    ?.let {
                        navigator.navigate(TCHNavigationScreen.TournamentDetailsScreen(it))
                    }
                    ?: run {
                        navigator.navigate(TCHNavigationScreen.TournamentsScreen)
                    }
            }
            // This case is checked before the plain "internal" case so it wins. Its value is the
            // word "tournaments", so toIntOrNull returns null and the tournaments list opens.
            module.settings?.showMoreLink?.type.equals("internal") &&
            module.settings?.showMoreLink?.value.equals("tournaments") ->
            {
                module.settings?.showMoreLink?.value?.toIntOrNull()
                    ?.let {
                        navigator.navigate(TCHNavigationScreen.TournamentDetailsScreen(it))
                    }
                    ?: run {
                        navigator.navigate(TCHNavigationScreen.TournamentsScreen)
                    }
            }
            // A value that is not an integer emits no action.
            module.settings?.showMoreLink?.type.equals("content") -> {
                module.settings?.showMoreLink?.value?.toIntOrNull()
                    ?.let { contentId ->
                        viewModelScope.launch {
                            actions.emit(StartPlayerAction(contentId))
                        }
                    }
            }
            // With no pageId, nothing happens.
            module.settings?.showMoreLink?.type.equals("internal") -> {
                module.settings?.showMoreLink?.pageId?.run {
                    navigator.navigate(
                        TCHNavigationScreen.ContentPage(
                            this
                        )
                    )
                }
            }
            // Because "internal" links were caught above, this value test only matters for links
            // of other types.
            module.settings?.showMoreLink?.type.equals("schedule_page") ||
                    module.settings?.showMoreLink?.value.equals("schedule") -> {
                // Falls back to the default schedule page when no page id is set
                (module.settings?.showMoreLink?.pageId ?: 18469).run {
                    navigator.navigate(
                        TCHNavigationScreen.ScheduleContentPage(
                            this
                        )
                    )
                }
            }
        }
    }
}
