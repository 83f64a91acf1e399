/*
 * Backs one tournament item: it streams paged search results for a single event into a state flow,
 * keeps translated section and badge titles as Compose state, emits a player action when an item
 * is clicked, and formats start times in the device time zone. Loading starts in init, and the
 * paged stream is collected and cached in viewModelScope, so it stops when the view model is
 * cleared.
 */
package us.rensatia.presentation.viewmodels.tournaments

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.entities.OTTTranslation
import ott.api.entities.search.OTTSearch
import ott.api.utils.get
import java.util.Locale
import us.rensatia.core.Action
import us.rensatia.domain.tournaments.TCHGetSingleTournamentContentUseCase
import us.rensatia.presentation.action.StartPlayerAction

class TCHSingleTournamentItemViewModel(
    private val eventId: String,
    val distributionType: String,
    private val status: String,
    val courtName: String,
    val isPlusUser: MutableStateFlow<Boolean>,
    val isTCUser: MutableStateFlow<Boolean>,
    private val actions: MutableSharedFlow<Action>,
    private val getSingleTournamentContentUseCase: TCHGetSingleTournamentContentUseCase,
    private val translations: List<OTTTranslation>
) : ViewModel() {

    /**
     * This is a var that loadLiveContent replaces, so anything holding an earlier instance would
     * not see later pages.
     */
    var contentsState: MutableStateFlow<PagingData<OTTSearch>> = MutableStateFlow(PagingData.empty())

    var liveAndUpcomingTitle: String by mutableStateOf("")
    var replaysAndVideosTitle: String by mutableStateOf("")
    var liveBadgeTitle: String by mutableStateOf("")
    var courtNotDetectedTitle: String by mutableStateOf("")

    var hasData: Boolean by mutableStateOf(false)

    init {
        loadLiveContent()
        liveAndUpcomingTitle = translations.get("app_section_title_upcoming")
        replaysAndVideosTitle = translations.get("app_section_title_replay")
        liveBadgeTitle = translations.get("app_filter_date_live")
        courtNotDetectedTitle = translations.get("app_court_not_detected_title")
    }

    private fun loadLiveContent() {
        contentsState = MutableStateFlow(PagingData.empty())
        viewModelScope.launch {
            // distinctUntilChanged skips a PagingData equal to the previous emission, and cachedIn
            // shares the loaded pages within viewModelScope.
            getSingleTournamentContentUseCase(eventId, distributionType, status, "en", 10)
                .distinctUntilChanged()
                .cachedIn(viewModelScope)
                .collect {
                    contentsState.value = it
                }
        }
    }

    /**
     * The emit call runs inside a coroutine because emitting to a shared flow can suspend until
     * there is room in its buffer.
     */
    fun onEventClick(contentId: Int) {
        viewModelScope.launch {
            actions.emit(StartPlayerAction(videoId = contentId))
        }
    }

    /**
     * For example, an ISO start time of 18:30 UTC on a device five hours behind UTC gives "6:30
     * PM" in local time, followed by the zone's name key. Input that is not ISO-parseable makes
     * DateTime.parse throw.
     */
    fun formatTime(startTime: String): String {
        val dtLive = DateTime.parse(startTime)
        val timeZone = DateTimeZone.getDefault()
        val dtWithTimeZone = dtLive.withZone(timeZone).toString("h:mm a")
        val shortName = timeZone.getNameKey(System.currentTimeMillis())
        // Uppercasing with Locale.ROOT gives the same result whatever the device locale.
        return "$dtWithTimeZone $shortName".uppercase(Locale.ROOT)
    }
}
