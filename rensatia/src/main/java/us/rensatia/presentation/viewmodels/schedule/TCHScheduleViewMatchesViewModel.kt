/*
 * Backs a screen listing one court's tournament matches. On creation it starts loading translated
 * labels and restores the court bundle held by the navigator, sorting its matches by start time.
 * Every exposed value is Compose state, so the UI recomposes when it changes. Clicks pop the
 * navigator or emit a StartPlayerAction onto the shared actions flow.
 */
package us.rensatia.presentation.viewmodels.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.utils.get
import us.rensatia.core.Action
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.ui.elements.models.CourtItem

class TCHScheduleViewMatchesViewModel(
    private val navigator: TCHNavigator,
    private val actions: MutableSharedFlow<Action>,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
) : ViewModel() {

    var tournamentName: String by mutableStateOf("")
    var tournamentDate: String by mutableStateOf("")
    var courtName: String by mutableStateOf("")
    /**
     * Readers go through courtItems.value. It stays empty when no bundle is restored.
     */
    var courtItems: MutableState<List<CourtItem>> = mutableStateOf(emptyList())
    var backButtonLabel: String by mutableStateOf("")
    var liveAndUpcomingTitle: String by mutableStateOf("")
    var liveBadgeTitle: String by mutableStateOf("")
    var replayTitle: String by mutableStateOf("")
    var viewDetailsButtonTitle: String by mutableStateOf("")
    var watchNowButtonTitle: String by mutableStateOf("")

    init {
        // The translations load runs in a coroutine, so the labels usually arrive after the bundle
        // fields below and start out empty.
        loadTranslations()
        navigator.restoreDataBundle("court_item_key")?.let { bundle ->
            tournamentName = bundle.getString("court_tournament_name") ?: ""
            tournamentDate = bundle.getString("court_tournament_date") ?: ""
            courtName = bundle.getString("court_name") ?: ""
            courtItems.value = bundle.getParcelableArrayList("court_item") ?: emptyList()
            // The list is sorted only here, so later writes to courtItems are not re-sorted.
            courtItems.value = courtItems.value.sortedBy { it.startTime }
        }
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            // Labels are assigned only on success. Otherwise they keep their empty-string
            // defaults.
            getTranslationsUseCase().onSuccess { translations ->
                backButtonLabel = translations["app_back_button_label"]
                liveAndUpcomingTitle = translations["app_section_title_upcoming"]
                replayTitle = "Replay"
                liveBadgeTitle = translations["app_filter_date_live"]
                watchNowButtonTitle = translations["app_watch_now_button_title"]
                viewDetailsButtonTitle = translations["app_view_details_button_title"]
            }
        }
    }

    fun onBackClick() {
        navigator.popBackStack()
    }

    fun onLiveEventClick(contentId: Int) {
        // Emitting inside viewModelScope keeps the click handler from suspending.
        viewModelScope.launch {
            actions.emit(StartPlayerAction(contentId))
        }
    }

    fun formatTime(startTime: String): String {
        // Parsing throws on malformed input. As an example, 18:30Z with a UTC default zone formats
        // as "6:30 PM UTC".
        val dateTime = DateTime.parse(startTime).withZone(DateTimeZone.getDefault())
        val timeZoneName = DateTimeZone.getDefault().getNameKey(System.currentTimeMillis())
        return "${dateTime.toString("h:mm a")} $timeZoneName".uppercase()
    }
}
