package us.rensatia.presentation.viewmodels.schedule

import android.os.Bundle
import android.text.format.DateUtils
import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.entities.epg.OTTEpgChannelItem
import ott.api.entities.module.OTTModule
import ott.api.entities.schedule.OTTSchedule
import ott.api.entities.tab.OTTTab
import ott.api.entities.tournament.Court
import ott.api.entities.tournament.Event
import ott.api.entities.tournament.OTTScheduleTournament
import ott.api.utils.get
import ott.api.utils.url
import us.rensatia.core.Action
import us.rensatia.domain.contentpage.TCHGetEpgChannelAssetsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetEpgContentsPagingUseCase
import us.rensatia.domain.contentpage.TCHGetModuleContentsUseCase
import us.rensatia.domain.schedule.TCHGetSchedulePlusContentUserCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.compose.schedule.SchedulePlusScreen
import us.rensatia.ui.compose.schedule.ScheduleWelnoVioContents
import us.rensatia.ui.elements.models.CourtItem
import us.rensatia.ui.elements.tablayout.TCHTabItem

class ScheduleTabsContainerViewModel(
    val actions: MutableSharedFlow<Action>,
    private val navigator: TCHNavigator,
    private val getModuleContentsUseCase: TCHGetModuleContentsUseCase,
    private val getEpgContentsPagingUseCase: TCHGetEpgContentsPagingUseCase,
    private val getEpgChannelAssetsPagingUseCase: TCHGetEpgChannelAssetsPagingUseCase,
    private val getSchedulePlusContentUserCase: TCHGetSchedulePlusContentUserCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
    private val module: OTTModule
) : ViewModel() {
    val tabs = MutableStateFlow<List<OTTTab>>(emptyList())
    val tabsList = MutableStateFlow<List<TCHTabItem>>(emptyList())
    val activeTab = MutableStateFlow(0)
    var isLoading by mutableStateOf(false)
    var isDateSelected = mutableStateOf(false)
    var calculateOffsetFromDatePickcer = mutableStateOf(false)
    var todayDate = mutableStateOf("")

    val datePickerPlusState = MutableStateFlow<DatePickerState?>(null)
    val datePickerWelnoVioState = MutableStateFlow<DatePickerState?>(null)
    private var plusTabContentsModuleId = 0
    private var plusTournamentsRequested = false
    private var plusTournamentsJob: Job? = null
    private var epgJob: Job? = null

    private var epgChannelId: Int? = null

    var epgChannelItemState = MutableStateFlow(PagingData.empty<OTTEpgChannelItem>())
    val tournamentsEventsState = MutableStateFlow(PagingData.empty<OTTScheduleTournament>())

    private var courtItems = mutableStateOf<List<CourtItem>>(emptyList())

    // Translated UI strings
    var selectDateTitle by mutableStateOf("")
    var selectedDateToShow by mutableStateOf("")
    var viewMatchesTournamentDate by mutableStateOf("")
    var schedulePlusTabEmptyTitle by mutableStateOf("")
    var scheduleWelnoVioTabEmptyTitle by mutableStateOf("")
    var todayFilterDateTitle by mutableStateOf("")
    var liveBadgeTitle by mutableStateOf("")
    var playConcludedBadgeTitle by mutableStateOf("")
    var upcomingBadgeTitle by mutableStateOf("")
    var courtNotDetectedTitle by mutableStateOf("")
    var onAirTitle by mutableStateOf("")
    var viewMatchesButtonTitle by mutableStateOf("")
    var viewTournamentLinkTitle by mutableStateOf("")


    /**
     * Initializes the ViewModel and loads the translated UI strings used by the schedule screens.
     */
    init {
        loadTranslations()
    }

    /**
     * Loads translations from the translation use case and assigns them to respective class variables.
     * This ensures that all UI components have access to their translated content when needed.
     */
    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase.invoke().onSuccess { data ->
                selectDateTitle = data["app_filter_selecteddate_title"]
                schedulePlusTabEmptyTitle = data["app_schedule_plus_tab_empty_title"]
                scheduleWelnoVioTabEmptyTitle = data["app_schedule_tennis_channel_empty_title"]
                todayFilterDateTitle = data["app_filter_date_today"]
                liveBadgeTitle = data["app_filter_date_live"]
                playConcludedBadgeTitle = data["app_play_concluded_title"]
                upcomingBadgeTitle = data["app_upcoming_events_title"]
                courtNotDetectedTitle = data["app_court_not_detected_title"]
                onAirTitle = data["app_on_air_title"]
                viewMatchesButtonTitle = data["app_view_matches_button_title"]
                viewTournamentLinkTitle = data["app_schedule_tournament_link_title"]
            }
        }
    }

    /**
     * Loads content for the schedule tabs container.
     * This function sets the loading state to true, fetches module content using the `getModuleContentsUseCase`,
     * and updates the `tabs` state flow with the filtered `OTTTab` items. It then generates the UI tabs
     * (`tabsList`) based on the fetched tab content, providing appropriate composables for each tab.
     * Finally, if there are any tabs, it calls `loadTabContents()` to fetch the content for each individual tab.
     */
    suspend fun loadContents() {
        isLoading = true
        plusTournamentsRequested = false
        // The tab list is limited to the first page of 10 items; any failure from the use case
        // gives no tabs.
        val data = getModuleContentsUseCase.invoke(module.id, 10, 1).getOrNull()
        val tabsData = data?.data?.filterIsInstance<OTTTab>() ?: emptyList()
        tabs.value = tabsData
        tabsList.value = tabsData.map { tab ->
            TCHTabItem(title = tab.translations.get()?.title ?: "") {
                // Matching here is case-sensitive, while loadTabContents uses equals(..., true),
                // so a tab named with different casing gets the Plus composable but Tennis Channel
                // data.
                if (tab.name == "Tennis Channel") {
                    ScheduleWelnoVioContents(this, actions)
                } else {
                    SchedulePlusScreen(this)
                }
            }
        }
        if (tabs.value.isNotEmpty()) {
            loadTabContents()
        }
        if (!plusTournamentsRequested) {
            isLoading = false
        }
    }

    /**
     * Loads and manages the content for each tab in the schedule.
     * It iterates through available tabs and, based on whether the tab is designated as the
     * "Tennis Channel", it calls a specific function to load Tennis Channel content using its module ID.
     * For other tabs (e.g., Plus), it then loads content applicable to that tab,
     * passing along the selected date from either a DatePicker or the current system time.
     */
    private suspend fun loadTabContents() {
        // The tabs load one after another because each call suspends on its module fetch.
        tabs.value.forEachIndexed { _, tab ->
            if (tab.name.equals("Tennis Channel", true)) {
                // With a picker present but no date selected, the Tennis Channel tab is not loaded
                // at all; without a picker it always loads.
                if (datePickerWelnoVioState.value != null) {
                    datePickerWelnoVioState.value?.selectedDateMillis?.let {
                        loadWelnoVioPageContents(tab.id)
                    }
                } else {
                    loadWelnoVioPageContents(tab.id)
                }
            } else {
                if (datePickerPlusState.value != null) {
                    datePickerPlusState.value?.selectedDateMillis?.let { selectedDate ->
                        val fromDatePicker = !DateUtils.isToday(selectedDate)
                                || calculateOffsetFromDatePickcer.value
                        loadPlusPageContents(tab.id, selectedDate, fromDatePicker)
                    }
                } else {
                    loadPlusPageContents(tab.id, System.currentTimeMillis())
                }
            }
        }
    }

    /**
     * Loads content for the Tennis Channel tab.
     * This suspend function fetches module contents from the `getModuleContentsUseCase`
     * using the provided `contentsModuleId` and the fixed arguments 5 and 1.
     * After fetching, it filters the results to find instances of `OTTSchedule` and takes
     * the first one if available. If an `OTTSchedule` is found, it extracts the
     * `epgChannelSelect` id from its settings and then loads the Tennis Channel
     * EPG (Electronic Program Guide) content using `loadWelnoVioEpgContent`.
     *
     * @param contentsModuleId The ID of the module containing the Tennis Channel content.
     */
    private suspend fun loadWelnoVioPageContents(
        contentsModuleId: Int
    ) {
        val data = getModuleContentsUseCase.invoke(
            contentsModuleId, 5, 1
        ).getOrNull()
        val firstModuleContent = data?.data?.filterIsInstance<OTTSchedule>()?.firstOrNull()
        firstModuleContent?.let { ottModule ->
            epgChannelId = ottModule.settings?.epgChannelSelect?.id
            loadWelnoVioEpgContent(ottModule.id)
        }
    }

    /**
     * Loads Tennis Channel Electronic Program Guide (EPG) content.
     *
     * This function initiates a coroutine in the [viewModelScope] to fetch EPG data.
     * It utilizes a [getEpgContentsPagingUseCase] to retrieve paginated EPG items for a given [moduleId].
     *
     * The fetched EPG items are then processed:
     * - [distinctUntilChanged] ensures that only changes in the paged data are processed.
     * - [cachedIn] caches the paging data within the viewModelScope.
     *
     * Finally, the items are collected and assigned to [epgChannelItemState.value],
     * making them available for observation by the UI.
     *
     * @param moduleId The ID of the EPG module to load content for.
     */
    private fun loadWelnoVioEpgContent(moduleId: Int) {
        epgJob?.cancel()
        epgJob = viewModelScope.launch {
            getEpgContentsPagingUseCase.invoke(moduleId)
                .distinctUntilChanged()
                .cachedIn(viewModelScope)
                .collect {
                    epgChannelItemState.value = it
                }
        }
    }

    /**
     * Reloads the EPG channel assets for the day of the given date
     */
    fun loadEpgChannelAssets(
        selectedDateMillis: Long,
        fromDatePicker: Boolean = false
    ) {
        // The field is replaced with a fresh flow instead of resetting its value, so collectors of
        // the previous flow keep their old data and only readers that fetch the property again see
        // the new one.
        epgChannelItemState = MutableStateFlow(PagingData.empty())
        val selectedDateTime = convertMillisToDateTime(
            selectedDateMillis,
            fromDatePicker
        ).withTimeAtStartOfDay()
        // The range is [local midnight, next local midnight), written with the zone offset (e.g.
        // 2024-03-10T00:00:00-05:00), so the server filters by the user's own day.
        val dateTimeFrom = selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ssZZ")
        // plusDays keeps the zone, so on a daylight-saving day the range spans 23 or 25 hours
        // instead of a fixed 24.
        val dateTimeTo = selectedDateTime.plusDays(1).toString("yyyy-MM-dd'T'HH:mm:ssZZ")
        val showCurrentDate = selectedDateTime.toString("MM-dd-yyyy")
        selectedDateToShow = showCurrentDate
        epgJob?.cancel()
        epgJob = viewModelScope.launch {
            // Without a channel id, taken from the first schedule in
            // loadWelnoVioPageContents, the coroutine ends and the list stays empty.
            getEpgChannelAssetsPagingUseCase.invoke(epgChannelId ?: return@launch, dateTimeFrom, dateTimeTo)
                .distinctUntilChanged()
                .cachedIn(viewModelScope)
                .collect {
                    epgChannelItemState.value = it
                }
        }
    }

    /**
     * Loads content for the Plus page tab.
     * This function fetches module content using the provided `contentsModuleId`,
     * then filters and retrieves the first `OTTSchedule` instance.
     * If an `OTTSchedule` is found, its ID is used to update `plusTabContentsModuleId`.
     * Finally, it calls `loadPlusPageTournaments` to fetch the relevant
     * tournament data for the specified timeframe.
     *
     * @param contentsModuleId The ID of the module containing the Plus page content.
     * @param timeInMillis The timestamp in milliseconds used for loading tournaments.
     * @param fromDatePicker A boolean indicating if the time is from a date picker.
     */
    private suspend fun loadPlusPageContents(
        contentsModuleId: Int,
        timeInMillis: Long,
        fromDatePicker: Boolean = false
    ) {
        val data = getModuleContentsUseCase.invoke(
            contentsModuleId, 5, 1
        ).getOrNull()
        val firstModuleContent = data?.data?.filterIsInstance<OTTSchedule>()?.firstOrNull()
        firstModuleContent?.let {
            // When no schedule is found, the previously stored module id is kept, which is 0 on
            // first load, and tournaments are still requested with it.
            plusTabContentsModuleId = it.id
        }
        loadPlusPageTournaments(timeInMillis, fromDatePicker)
    }

    /**
     * Loads and updates tournament data for the plus page based on the selected date.
     * This function fetches tournament information for the selected day and updates the UI
     * with the retrieved data. It handles loading states and date calculations.
     */
    fun loadPlusPageTournaments(
        selectedDateMillis: Long,
        fromDatePicker: Boolean = false
    ) {
        isLoading = true
        plusTournamentsRequested = true
        // This is remembered so that reloading the same day keeps applying the picker offset (see
        // loadTabContents).
        calculateOffsetFromDatePickcer.value = fromDatePicker
        val selectedDateTime = convertMillisToDateTime(
            selectedDateMillis,
            fromDatePicker
        ).withTimeAtStartOfDay()
        val dateTimeFrom = selectedDateTime.toString("yyyy-MM-dd'T'HH:mm:ssZZ")
        val dateTimeTo = selectedDateTime.plusDays(1).toString("yyyy-MM-dd'T'HH:mm:ssZZ")
        val showCurrentDate = selectedDateTime.toString("MM-dd-yyyy")
        selectedDateToShow = showCurrentDate
        viewMatchesTournamentDate = selectedDateTime.toString("MMMM dd, yyyy")
        // todayDate only follows the loaded day until a date has been explicitly selected, so it
        // keeps the first day that was shown.
        if (isDateSelected.value == false) {
            todayDate.value = selectedDateToShow
        }
        plusTournamentsJob?.cancel()
        plusTournamentsJob = viewModelScope.launch {
            getSchedulePlusContentUserCase.invoke(
                plusTabContentsModuleId,
                "en",
                dateTimeFrom,
                dateTimeTo,
                25
            )
                .distinctUntilChanged()
                .cachedIn(viewModelScope)
                .collect { data ->
                    isLoading = false
                    tournamentsEventsState.value = data
                }
        }
    }

    /**
     * Resets the content of the schedule plus.
     *
     * This function clears the current data in [tournamentsEventsState] by setting it to an empty state
     * after a short delay.
     */
    private fun resetSchedulePlusContent() {
        viewModelScope.launch {
            // The short delay lets the navigation started in onCourtClick take effect before the
            // list empties, so the current screen does not flash an empty state.
            delay(100)
            tournamentsEventsState.value = PagingData.empty()
        }
    }

    /**
     * Converts a time in milliseconds since the epoch into a Joda-Time DateTime object.
     * This function takes a timestamp and an optional boolean flag to determine if the
     * conversion should be adjusted for a date picker context. If `fromDatePicker` is true,
     * it subtracts the current default timezone's offset before creating the DateTime.
     * The resulting DateTime is always set to the default system timezone.
     *
     * @param timeInMillis The time value to convert, in milliseconds since the epoch.
     * @param fromDatePicker An optional flag indicating if the conversion is intended for
     * date selection from a date picker. If true, the time is adjusted
     * by subtracting the default timezone's offset. Defaults to false.
     * @return A [DateTime] object representing the converted time in the default timezone.
     */
    private fun convertMillisToDateTime(
        timeInMillis: Long,
        fromDatePicker: Boolean = false
    ): DateTime {
        // Material3 DatePickerState reports the chosen day as UTC midnight; subtracting the local
        // offset moves that instant to local midnight of the same calendar day. Example at UTC-5:
        // picked 2024 midnight UTC minus (-5h) gives 05:00 UTC, which is 00:00 local on that day
        // instead of 19:00 the day before.
        val dtz = DateTimeZone.getDefault()
        var millis = timeInMillis
        // The offset is taken at the incoming instant, not at the adjusted one, so on a day where
        // daylight saving changes the result can differ from local midnight by the size of that
        // change; withTimeAtStartOfDay in the callers then snaps it back to the start of a day.
        val offset = dtz.getOffset(timeInMillis)
        if (fromDatePicker) millis -= offset
        return DateTime(
            millis,
            DateTimeZone.getDefault()
        )
    }

    /**
     * Determines the status badge to display for a court based on its current broadcast status.
     *
     * This function checks a list of courts and their associated events to identify if any are
     * currently "LIVE", "UPCOMING", or "REPLAY".
     *
     * - **LIVE**: If any content has distribution type ID 1 and status ID 3.
     * - **REPLAY**: If any content has distribution type ID 2, status ID 3 and a specific content type.
     * - **UPCOMING**: If any content has distribution type ID 1 and status ID 2.
     *
     * The priority for displaying the badge is: LIVE > UPCOMING > REPLAY.
     *
     * @param courtList A list of [Court] objects to evaluate for their status.
     * @return A [Triple] containing:
     * - The badge text as a [String].
     * - The badge color as a [Color].
     * - A [Boolean] that is true only for LIVE.
     * Returns empty text with a transparent color if no relevant status is found.
     */
    fun getStatusBadge(courtList: List<Court>): Triple<String, Color, Boolean> {
        var isLive = false
        var isUpComing = false
        var isReplay = false
        courtList.forEachIndexed { _, court ->
            court.event.contents.forEach { courtContent ->
                when {
                    // The branch order means one content counts for at most one status; precedence
                    // between courts is applied afterwards in the return below.
                    courtContent.distributionType?.id == 1 && courtContent.status?.id == 3 -> {
                        isLive = true
                    }

                    courtContent.distributionType?.id == 2 && courtContent.status?.id == 3 && courtContent.contentType?.id == 270583 -> {
                        isReplay = true
                    }

                    courtContent.distributionType?.id == 1 && courtContent.status?.id == 2 -> {
                        isUpComing = true
                    }

                    else -> {}
                }
            }
        }
        // LIVE wins over UPCOMING, and UPCOMING over REPLAY, no matter how many contents have each
        // status.
        return when {
            isLive -> {
                Triple(liveBadgeTitle, white, true)
            }

            isUpComing -> {
                Triple(upcomingBadgeTitle, Color(0xFF989EA0), false)
            }

            isReplay -> {
                Triple(playConcludedBadgeTitle, white, false)
            }

            else -> {
                Triple("", Color.Transparent, false)
            }
        }
    }

    /**
     * Handles user interaction with a court item in the UI.
     *
     * This function is triggered when a court is clicked. It performs the following actions:
     * 1. Clears any previously selected court items from the state.
     * 2. Adds the provided court data (including tournament name and court list) to a [Bundle]
     * for navigation purposes.
     * 3. Saves this bundle with a predefined key using the [navigator].
     * 4. Navigates to the [TCHNavigationScreen.ScheduleViewMatchesScreen], allowing the user
     * to view the matches for the selected court.
     * 5. Resets the content of the schedule plus view.
     *
     * @param tournamentName The name of the tournament to which the court belongs.
     * @param courtList A list of [Court] objects associated with the clicked court.
     */
    fun onCourtClick(tournamentName: String, courtList: List<Court>) {
        // Cleared first because addCourtDataToBundle appends to this list; without it, courts from
        // earlier clicks would be sent along too.
        courtItems.value = emptyList()
        val bundle = addCourtDataToBundle(tournamentName, courtList)
        navigator.saveDataBundle(bundle, "court_item_key")
        navigator.navigate(TCHNavigationScreen.ScheduleViewMatchesScreen, true)
        resetSchedulePlusContent()
    }

    /**
     * Aggregates court and event data into a [Bundle] to be used for navigation
     * to the 'View Matches' screen.
     *
     * This function iterates through a list of courts and their associated contents,
     * extracting relevant details such as status (LIVE, REPLAY, UPCOMING)
     * and event information. This data is then packaged into a [CourtItem] and added
     * to the [courtItems] state.
     *
     * Subsequently, it populates a [Bundle] with the collected data, including the
     * court's display name, tournament details, and the list of [CourtItem]s.
     *
     * @param tournamentName The name of the tournament the courts belong to.
     * @param courtList A list of [Court] objects containing details about the courts
     * and their associated contents.
     * @return A [Bundle] containing the aggregated court and tournament data,
     * ready for navigation.
     */
    private fun addCourtDataToBundle(tournamentName: String, courtList: List<Court>): Bundle {
        val courtNameBundle = Bundle()
        var courtName = ""
        var tournamentDateAndTime = ""
        // The tag and date persist across contents and courts, so a content matching no branch
        // inherits the values of the previous one, and an empty date stays until an UPCOMING
        // content sets it.
        var tag = ""
        courtList.forEachIndexed { _, court ->
            courtName = court.event.metadata.firstOrNull()?.displayName ?: ""
            var courtImage = ""
            var roundTitle = ""
            court.event.contents.forEachIndexed { _, content ->
                roundTitle = getRoundMetadata(content.event)
                when {
                    content.distributionType?.id == 1 && content.status?.id == 3 -> {
                        tag = "LIVE"
                    }

                    content.distributionType?.id == 2 && content.status?.id == 3 && content.contentType?.id == 270583 -> {
                        tag = "REPLAY"
                    }

                    content.distributionType?.id == 1 && content.status?.id == 2 -> {
                        tournamentDateAndTime = content.startTime
                        tag = "UPCOMING"
                    }

                    else -> {}
                }
                val id = content.id
                // Despite the name, this holds the editorial title text; the image URL is in
                // courtGridImage.
                courtImage = content.editorial?.translations?.get()?.title ?: ""
                val courtGridImage =
                    content.editorial?.images?.url(
                        size = "400x225"
                    ) ?: ""

                val courtDataWithMetdata = listOf(
                    CourtItem(
                        id, courtImage, tag, tournamentDateAndTime, courtGridImage, roundTitle
                    )
                )
                // One CourtItem is added per content, in court then content order.
                courtItems.value = courtItems.value + courtDataWithMetdata
            }
        }
        courtNameBundle.putString("court_name", courtName)
        courtNameBundle.putString("court_tournament_name", tournamentName)
        courtNameBundle.putString("court_tournament_date", viewMatchesTournamentDate)
        courtNameBundle.putParcelableArrayList(
            "court_item",
            ArrayList(courtItems.value)
        )
        return courtNameBundle
    }

    /**
     * Extracts and formats metadata for a given [Event]. Specifically, it looks for
     * the first metadata entry whose field name is "Round" and returns its value if that
     * already contains "Round", otherwise "FIELD_NAME VALUE".
     *
     * @param event The [Event] object from which to extract metadata.
     * Can be null, in which case an empty string is returned.
     * @return A formatted string representing the round metadata (e.g., "Round 1"),
     * or an empty string if not found or the event is null.
     */
    private fun getRoundMetadata(event: Event?): String {
        var roundMetaData = ""
        event?.let {
            // Only the first entry whose field name is exactly "Round" is used. Example: field
            // "Round", value "2" gives "Round 2", while value "Round of 16" is returned as is.
            it.metadata
        }?.firstOrNull { it.field?.name == "Round" }?.let { metaData ->
            val metaField = metaData.field?.name ?: ""
            val value = metaData.name ?: ""
            // The check ignores case, so a value like "round 3" is also kept without a prefix.
            roundMetaData = if (value.contains("Round", true)) {
                value
            } else {
                "$metaField $value"
            }
        }
        return roundMetaData
    }

    /**
     * Navigates to the tournament details screen for the given tournament.
     *
     * @param tournamentId The ID of the tournament that was clicked.
     */
    fun onTournamentClick(tournamentId: Int) {
        navigator.navigate(TCHNavigationScreen.TournamentDetailsScreen(tournamentId), true)
    }

    /**
     * Returns the current UTC millisecond timestamp shifted by the default timezone's offset.
     */
    fun getInitialSelectedDate(): Long {
        // Shifting "now" by the local offset produces the local wall-clock time encoded as if it
        // were UTC, which is the form a DatePickerState expects for its initial selection. Example
        // at UTC+2: 22:00 UTC becomes 00:00 of the next UTC day, matching the local date.
        val initialDate = DateTime(DateTimeZone.UTC)
        // This is the reverse of the fromDatePicker adjustment in convertMillisToDateTime, so a
        // value produced here and passed back with fromDatePicker = true returns to the current
        // local instant.
        return initialDate.millis + DateTimeZone.getDefault().getOffset(initialDate)
    }
}
