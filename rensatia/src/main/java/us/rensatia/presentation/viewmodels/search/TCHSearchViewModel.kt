/*
 * Backs a Compose search screen whose query text, loading flag, results, show-more flag and
 * localized labels are observable state that the UI reads and writes. Construction starts a
 * translation load. reloadData restarts the search at page 1 and replaces the results, while
 * loadMoreContents fetches the next page and appends it. Both paths take the page numbers from
 * each response to decide whether more pages remain. Clicking a result logs analytics and emits a
 * player action on the shared action flow, and resetSearch returns the search state to its
 * starting values.
 */
package us.rensatia.presentation.viewmodels.search

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.entities.search.OTTSearch
import ott.api.entities.search.OTTSearchData
import ott.api.utils.get
import us.rensatia.core.Action
import us.rensatia.domain.search.TCHGetSearchContentUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.analytics.TCHAnalytics

class TCHSearchViewModel(
    private val navigator: TCHNavigator,
    private val actions: MutableSharedFlow<Action>,
    private val getSearchContentUseCase: TCHGetSearchContentUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel() {

    // SearchTextField properties
    var searchText: String by mutableStateOf("")

    // Others
    var isLoading: Boolean by mutableStateOf(false)
    var searchContents: List<OTTSearch> by mutableStateOf<List<OTTSearch>>(emptyList())
    var showMoreButton: Boolean by mutableStateOf(false)
    var searchTitlePlaceholder: String by mutableStateOf("")
    var noSearchResultTitle: String by mutableStateOf("")
    var searchResultForTitle: String by mutableStateOf("")
    var cancelAlertButtonTitle: String by mutableStateOf("")
    var liveAndUpcomingTitle: String by mutableStateOf("")
    var replaysAndVideosTitle: String by mutableStateOf("")
    var liveBadgeTitle: String by mutableStateOf("")
    var showMoreButtonTitle: String by mutableStateOf("")

    // Pagination
    private var currentPage = 1
    /**
     * Both page counters are overwritten from each response's meta. A missing response or meta
     * sets them to 1, which hides the show-more button.
     */
    private var lastPage = 1

    init {
        loadTranslations()
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            val result = getTranslationsUseCase.invoke()

            // Each label is looked up by key from the fetched translations. On failure the labels
            // keep their empty initial values.
            result.onSuccess { translations ->
                searchTitlePlaceholder = translations.get("app_navi_search_title")
                noSearchResultTitle = translations.get("app_search_default_result")
                searchResultForTitle = translations.get("app_search_result_text")
                cancelAlertButtonTitle = translations.get("app_cancel_button_title")
                liveAndUpcomingTitle = translations.get("app_section_title_upcoming")
                replaysAndVideosTitle = translations.get("app_section_title_replay")
                liveBadgeTitle = translations.get("app_filter_date_live")
                // Only the first character is uppercased, so "show more" becomes "Show more".
                showMoreButtonTitle = translations.get("app_show_more_title").replaceFirstChar { it.uppercase() }
            }.onFailure { error ->
                error.printStackTrace()
            }
        }
    }

    /**
     * Clearing the list first empties the screen before the new first page arrives.
     */
    fun reloadData() {
        currentPage = 1

        searchContents = emptyList()
        loadSearchContent()
    }

    fun loadSearchContent() {
        isLoading = true

        viewModelScope.launch {
            // Every search uses language "en" and 25 items per page. A failed call yields null, so
            // the list becomes empty.
            val searchData: OTTSearchData? = getSearchContentUseCase(searchText, "en", limit = 25, page = currentPage).getOrNull()

            searchContents = searchData?.data.orEmpty()

            currentPage = searchData?.meta?.currentPage ?: 1
            lastPage = searchData?.meta?.lastPage ?: 1

            // For example, meta with currentPage 1 and lastPage 3 shows the button, while 3 and 3
            // hides it.
            showMoreButton = currentPage < lastPage

            isLoading = false
        }
    }

    fun logSearchEvent(context: Context) {
        val analytics = TCHAnalytics(context)
        analytics.logEvent("site_search", bundleOf(
            "search_term" to searchText
        ))
    }

    /**
     * Because this is a suspend function, the caller must run it in a coroutine. The page is
     * advanced before the fetch so that loadCurrentPageContents requests the next one.
     */
    suspend fun loadMoreContents() {
        isLoading = true
        currentPage = currentPage.plus(1)

        loadCurrentPageContents()
    }

    private suspend fun loadCurrentPageContents() {
        val searchData: OTTSearchData? = getSearchContentUseCase(searchText, "en", limit = 25, page = currentPage).getOrNull()

        currentPage = searchData?.meta?.currentPage ?: 1
        lastPage = searchData?.meta?.lastPage ?: 1

        // A new list holding the old items followed by the new page is assigned instead of
        // mutating the old one, so the state sees a changed value.
        searchContents = searchContents.toMutableList().also {
            it.addAll(searchData?.data.orEmpty())
        }

        showMoreButton = currentPage < lastPage
        isLoading = false
    }


    fun onEventClick(context: Context, content: OTTSearch) {
        val contentId = content.id
        // The English editorial title is used, or an empty string if any part of that chain is
        // null.
        val title = content.editorial?.translations?.get(Locale.ENGLISH)?.title.orEmpty()
        val analytics = TCHAnalytics(context)
        analytics.logEvent("search_result_selected", bundleOf(
            "search_result_id" to contentId.toString(),
            "search_result_title" to title,
            "search_term" to searchText
        ))

        // Whatever collects the shared actions flow receives the request to play this result's id.
        MainScope().launch {
            actions.emit(StartPlayerAction(videoId = contentId))
        }
    }

    fun onCancelClick() {
        navigator.popBackStack()
    }

    /**
     * The ISO-style input is converted to the device's default zone. For example, 14:05 in that
     * zone becomes "2:05 PM" followed by the zone's name key for the current instant, with the
     * whole string uppercased.
     */
    fun formatTime(startTime: String): String {
        val dateTime = DateTime.parse(startTime)
        val targetTimeZone = DateTimeZone.getDefault()

        val targetDateTime = dateTime.withZone(targetTimeZone)
        val timeZoneAbbreviation = targetTimeZone.getNameKey(System.currentTimeMillis())
        val formattedTime = targetDateTime.toString("h:mm a")

        return "$formattedTime $timeZoneAbbreviation".uppercase()
    }

    /**
     * Nothing is fetched here, and the translated labels are left as they are.
     */
    fun resetSearch() {
        // Reset SearchTextField properties
        searchText = ""

        // Reset others
        searchContents = emptyList()
        isLoading = false
        showMoreButton = false

        // Reset Pagination
        currentPage = 1
        lastPage = 1
    }
}
