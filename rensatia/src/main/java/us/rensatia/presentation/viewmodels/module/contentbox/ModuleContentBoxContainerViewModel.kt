/*
 * Backs a module's content box, which either lists the module's tabs or pages through its
 * contents, all exposed as Compose state. loadContents runs first and fetches page 1 of the
 * module; if any tabs come back it stops there, leaving isLoading true until a tab is loaded
 * through loadTabContents. Module and tab loads share currentPage, lastPage and contentsModuleId,
 * which loadCurrentPageContents and loadMoreContents advance while appending results to contents.
 * createContentItemViewModel uses contentsModuleId to choose between the tab's and the module's
 * field settings.
 */
package us.rensatia.presentation.viewmodels.module.contentbox

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import java.util.Locale
import ott.api.entities.OTTTranslation
import ott.api.entities.content.OTTContent
import ott.api.entities.module.OTTModule
import ott.api.entities.tab.OTTTab
import ott.api.utils.get
import us.rensatia.domain.contentpage.TCHGetModuleContentsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCase

class ModuleContentBoxContainerViewModel (
    private val getModuleContentsUseCase: TCHGetModuleContentsUseCase,
    private val getModuleContentsPagingUseCase: TCHGetModuleContentsPagingUseCase,
    private val module: OTTModule,
    private val translations: List<OTTTranslation>
): ViewModel() {
    // region Properties
    var tabs = mutableStateOf<List<OTTTab>>(listOf())
    var contents = mutableStateOf<List<OTTContent>>(listOf())
    var showMoreButton by mutableStateOf(false)
    var showMoreButtonTitle by mutableStateOf("")
    var noContentAvailableTitle by mutableStateOf("")
    var isLoading by mutableStateOf(false)
    private var currentPage: Int = 1
    private var lastPage: Int = 1
    private var contentsModuleId: Int = 0
    // endregion

    // region Init
    init {
        isLoading = true
        var moreTitle = translations.get("app_show_more_title")
        // Only the first character is uppercased, with Locale.ROOT, so "show more" becomes "Show
        // more"; the check keeps substring from failing when the translation is empty.
        if (moreTitle.isNotEmpty()) {
            moreTitle = moreTitle.substring(0, 1).uppercase(Locale.ROOT) + moreTitle.substring(1)
        }
        showMoreButtonTitle = moreTitle
        noContentAvailableTitle = translations.get("app_no_filter_content_available")
    }
    // endregion

    // region Load
    /**
     * Called to load the content
     */
    suspend fun loadContents() {
        isLoading = true
        showMoreButton = false
        contentsModuleId = module.id
        currentPage = 1
        lastPage = 1
        // Passes null as the second argument, unlike the 12 used for tab and follow-up pages.
        val result = getModuleContentsUseCase.invoke(contentsModuleId, null, 1)
        val response = result.getOrNull()
        tabs.value = response?.data?.filterIsInstance<OTTTab>().orEmpty()
        // When tabs exist, contents, paging state and isLoading are left untouched.
        if (tabs.value.isEmpty()) {
            contents.value = response?.data?.filterIsInstance<OTTContent>().orEmpty()
            currentPage = response?.meta?.currentPage ?: 1
            lastPage = response?.meta?.lastPage ?: 1
            showMoreButton = currentPage < lastPage
            isLoading = false
        }
    }

    /**
     * Called to load the tab contents
     */
    suspend fun loadTabContents(tab: OTTTab) {
        isLoading = true
        showMoreButton = false
        contentsModuleId = tab.id
        contents.value = listOf()
        currentPage = 1
        lastPage = 1
        loadCurrentPageContents()
    }

    /**
     * Called to create a content item view model
     */
    fun createContentItemViewModel(content: OTTContent): ModuleContentBoxItemViewModel {
        // After loadContents the id is module.id, so this usually finds no tab and falls back to
        // the module's settings.
        val tab = tabs.value.find { it.id == contentsModuleId }
        val fields = tab?.settings?.contentBoxFields ?: module.settings?.contentBoxFields
        return ModuleContentBoxItemViewModel(
            content,
            fields,
            translations
        )
    }

    /**
     * Called to load more content
     */
    suspend fun loadMoreContents() {
        isLoading = true
        currentPage++
        loadCurrentPageContents()
    }
    // endregion

    // region Private Methods
    private suspend fun loadCurrentPageContents() {
        val result = getModuleContentsUseCase.invoke(contentsModuleId, 12, currentPage)
        val response = result.getOrNull()
        val responseContents = response?.data?.filterIsInstance<OTTContent>().orEmpty()
        // A failed or meta-less response resets both pages to 1, which hides the button; any
        // returned contents are still appended.
        currentPage = response?.meta?.currentPage ?: 1
        lastPage = response?.meta?.lastPage ?: 1
        // Appends rather than replaces, which is why loadTabContents clears contents first.
        contents.value += responseContents
        showMoreButton = currentPage < lastPage
        isLoading = false
    }
    // endregion
}
