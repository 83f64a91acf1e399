/*
 * Holds the state for a screen showing active, upcoming and completed tournaments as three paged
 * lists, filtered by a category group. On creation it fetches translations, which then triggers
 * the category fetch, and it starts the three paged loads at the same time. Category results
 * become comma-joined ID strings per group in categoryFilters, and tournamentsByGroup gets one
 * empty list per group. Each paged load runs as one job per type in tournamentJobs, and that job
 * writes into the type's flow. Picking a group resets scrolling and reruns all three loads, while
 * date formatting and navigation are separate helpers.
 */
package us.rensatia.presentation.viewmodels.tournaments

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ott.api.entities.tournament.OTTTournament
import ott.api.utils.get
import us.rensatia.domain.tournaments.TCHGetTournamentCategoriesUseCase
import us.rensatia.domain.tournaments.TCHGetTournamentsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator

class TCHTournamentsViewModel(
    private val navigator: TCHNavigator,
    private val getTournamentsUseCase: TCHGetTournamentsUseCase,
    private val getTournamentCategoriesUseCase: TCHGetTournamentCategoriesUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel() {

    /**
     * Starts as "ALL", and loadTournaments lowercases it to "all" before looking it up in
     * categoryFilters.
     */
    var selectedGroup by mutableStateOf("ALL")
    /**
     * Set in init and cleared by the first PagingData any of the three loads emits, not when all
     * three have emitted.
     */
    var isLoading by mutableStateOf(false)
    var error by mutableStateOf("")

    @Suppress("unused")
    var page by mutableStateOf(1)

    /**
     * Declared var so clearTournamentLists can swap in a new flow; the public getters read the
     * field on each call, so they return whichever flow is current.
     */
    private var _activeTournamentState =
        MutableStateFlow<PagingData<OTTTournament>>(PagingData.empty())
    private var _upcomingTournamentState =
        MutableStateFlow<PagingData<OTTTournament>>(PagingData.empty())
    private var _completedTournamentState =
        MutableStateFlow<PagingData<OTTTournament>>(PagingData.empty())

    val activeTournamentState: MutableStateFlow<PagingData<OTTTournament>>
        get() = _activeTournamentState

    val upcomingTournamentState: MutableStateFlow<PagingData<OTTTournament>>
        get() = _upcomingTournamentState

    val completedTournamentState: MutableStateFlow<PagingData<OTTTournament>>
        get() = _completedTournamentState

    val tournamentsPageListState = LazyListState()
    val activeTournamentListState = LazyListState()
    val upcomingTournamentListState = LazyListState()
    val completedTournamentListState = LazyListState()

    var tournamentsTitle by mutableStateOf("")
    var tournamentsActiveTitle by mutableStateOf("")
    var tournamentsUpcomingTitle by mutableStateOf("")
    var tournamentsCompletedTitle by mutableStateOf("")
    /**
     * Used as the key of the all-groups entry in both maps, so it has to hold its final value
     * before loadTournamentCategories runs; loadTranslations ensures this by assigning it first.
     */
    var allFilterTitle by mutableStateOf("all")
    /**
     * Maps a group name to the comma-separated category IDs passed to the use case as its filter.
     * It is a plain map, not Compose state, so changes to it never trigger recomposition.
     */
    var categoryFilters = mutableMapOf<String, String>()

    // Empty until the categories load, so the screen shows no group tabs until then
    var tournamentsByGroup: Map<String, List<OTTTournament>> by mutableStateOf(emptyMap())

    /**
     * Keyed by the type string ("active", "upcoming", "completed"), with at most one running job
     * per key.
     */
    private val tournamentJobs = mutableMapOf<String, Job>()

    /**
     * The three loads start without waiting for the categories, so they read categoryFilters while
     * it is still empty and pass a null filter.
     */
    init {
        isLoading = true
        loadTranslations()
        loadActiveTournaments()
        loadUpcomingTournaments()
        loadCompletedTournaments()
    }

    private fun loadTournamentCategories() {
        viewModelScope.launch {
            getTournamentCategoriesUseCase()
                .onSuccess { categories ->
                    // Clear existing filters
                    categoryFilters.clear()

                    // Collect unique groups
                    val uniqueGroups = mutableSetOf<String>()

                    // Map each group to its category IDs, joined with a comma
                    val tournamentsByGroupMap = mutableMapOf<String, List<OTTTournament>>()
                    // For example, categories (1, "atp"), (3, "itf") and (4, "itf") give atp → "1"
                    // and itf → "3,4"; categories with a null group are skipped.
                    categories.data.forEach { category ->
                        category.group?.let { group ->
                            uniqueGroups.add(group)
                            categoryFilters[group] =
                                categoryFilters[group]?.let { "$it,${category.id}" }
                                    ?: category.id.toString()
                        }
                    }

                    // Format the 'all' filter value as a comma-separated string of IDs
                    val allTournamentsValue =
                        categories.data.mapNotNull { it.group?.let { category -> it.id.toString() } }
                            .joinToString(",") // "1,2"
                    // Written after the per-group loop and lists every grouped ID in category
                    // order, so the example above gives "1,3,4".
                    categoryFilters[allFilterTitle] = allTournamentsValue

                    // The lists are placeholders, and only the keys matter. mutableMapOf keeps
                    // insertion order, so putting the all key first makes it come first when
                    // iterated.
                    tournamentsByGroupMap[allFilterTitle] = emptyList()

                    // Populate tournamentsByGroup with empty lists for each unique group
                    uniqueGroups.forEach { group ->
                        tournamentsByGroupMap[group] = emptyList() // Initialize with empty list
                    }

                    // Assigning a new map to the state property is what notifies Compose; changing
                    // the old map in place would not.
                    tournamentsByGroup = tournamentsByGroupMap
                }
                .onFailure { throwable ->
                    // Use the default filter values if fetching categories fails
                    categoryFilters = mutableMapOf(
                        "all" to "1,2,3,4,5,99",
                        "atp" to "1",
                        "wta" to "2",
                        "itf" to "3,4,5",
                        "other" to "99"
                    )

                    // The failure branch swaps in a new map and fills tournamentsByGroup from it.
                    tournamentsByGroup = categoryFilters.keys.associateWith { emptyList() }
                    throwable.printStackTrace()
                }
        }
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase()
                .onSuccess { translations ->
                    tournamentsTitle = translations["app_more_tournaments_title"]
                    tournamentsActiveTitle = translations["app_tournaments_active_title"]
                    tournamentsUpcomingTitle = translations["app_tournaments_upcoming_title"]
                    tournamentsCompletedTitle = translations["app_tournaments_completed_title"]
                    allFilterTitle = translations["app_filter_all"]
                    // Categories load only after the translated allFilterTitle is set, so the all
                    // entry is keyed by the translated text.
                    loadTournamentCategories()
                }
                .onFailure { throwable ->
                    loadTournamentCategories()
                    throwable.printStackTrace()
                }
        }
    }

    /**
     * Requests from page 1 with the group's filter string. cachedIn keeps the loaded pages for the
     * life of viewModelScope, so the collected stream can be shared.
     */
    private fun loadTournaments(group: String, type: String) {
        // Cancelling before replacing stops an earlier collector for the same type from still
        // writing into the flow after a new group is chosen.
        tournamentJobs[type]?.cancel()
        tournamentJobs[type] = viewModelScope.launch {
            getTournamentsUseCase(
                1,
                categoryFilters[group.lowercase()],
                type
            ).distinctUntilChanged()
                .cachedIn(viewModelScope)
                .collect {
                    // A type outside these three writes nothing, but it still clears isLoading.
                    when (type) {
                        "active" -> _activeTournamentState.value = it
                        "upcoming" -> _upcomingTournamentState.value = it
                        "completed" -> _completedTournamentState.value = it
                    }
                    isLoading = false
                }
        }
    }

    private fun loadActiveTournaments() {
        loadTournaments(selectedGroup, "active")
    }

    private fun loadUpcomingTournaments() {
        loadTournaments(selectedGroup, "upcoming")
    }

    private fun loadCompletedTournaments() {
        loadTournaments(selectedGroup, "completed")
    }

    fun onGroupClick(
        group: String,
        activeTournamentListState: LazyListState,
        upcomingTournamentListState: LazyListState,
        completedTournamentListState: LazyListState
    ) {
        // Lists are cleared and scrolled to the top only when the group changes. The reloads below
        // run even for the same group, and each replaces that type's job.
        if (selectedGroup != group) {
            clearTournamentLists()
            viewModelScope.launch {
                // scrollToItem suspends, which is why it runs inside a coroutine.
                activeTournamentListState.scrollToItem(0)
                upcomingTournamentListState.scrollToItem(0)
                completedTournamentListState.scrollToItem(0)
            }
        }

        selectedGroup = group
        loadActiveTournaments()
        loadUpcomingTournaments()
        loadCompletedTournaments()
    }

    /**
     * Replaces the flow objects rather than setting their values, so anything holding the old
     * flows keeps its old data.
     */
    private fun clearTournamentLists() {
        _activeTournamentState = MutableStateFlow(PagingData.empty())
        _upcomingTournamentState = MutableStateFlow(PagingData.empty())
        _completedTournamentState = MutableStateFlow(PagingData.empty())
    }

    /**
     * Produces "MMM dd - MMM dd yyyy", taking the year only from the end date. Month names follow
     * the default locale, because ofPattern is given no locale.
     */
    fun formatTournamentDate(startDate: String?, endDate: String?, timeZone: String?): String {
        val formats = arrayOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd")

        val outputFormat = DateTimeFormatter.ofPattern("MMM dd")

        // A null on either side gives the raw text, including the word "null".
        if (startDate == null || endDate == null) return "$startDate - $endDate"

        return try {
            val parsedStartDate = try {
                // The first format expects a full timestamp with an offset. If it fails to parse,
                // the value is read as a bare date at UTC midnight.
                val startDateTimeFormatter = DateTimeFormatter.ofPattern(formats[0])
                    .withZone(ZoneId.of("UTC"))
                // A null date returns the fallback text before parsing.
                ZonedDateTime.parse(startDate, startDateTimeFormatter)
            } catch (e: DateTimeParseException) {
                // If the bare-date form also fails, the DateTimeParseException goes to the outer
                // catch, which returns the raw text.
                LocalDate.parse(startDate, DateTimeFormatter.ofPattern(formats[1]))
                    .atStartOfDay(ZoneId.of("UTC"))
            }

            val parsedEndDate = try {
                val endDateTimeFormatter = DateTimeFormatter.ofPattern(formats[0])
                    .withZone(ZoneId.of("UTC"))
                ZonedDateTime.parse(endDate, endDateTimeFormatter)
            } catch (e: DateTimeParseException) {
                LocalDate.parse(endDate, DateTimeFormatter.ofPattern(formats[1]))
                    .atStartOfDay(ZoneId.of("UTC"))
            }

            val targetZoneId: ZoneId = if (timeZone.isNullOrBlank()) {
                ZoneId.of("UTC") // Default to UTC if timeZone is null or blank
            } else {
                ZoneId.of(timeZone)
            }

            // Full timestamps are converted to the same instant; bare dates keep their calendar day.
            val zonedDateTimeStart = if (startDate.contains('T')) parsedStartDate.withZoneSameInstant(targetZoneId) else parsedStartDate.withZoneSameLocal(targetZoneId)
            // Bare dates are parsed at UTC midnight. Converting that instant to a -05:00 zone
            // would show 19:00 on the previous day, so withZoneSameLocal keeps the same calendar
            // day instead.
            val zonedDateTimeEnd = if (endDate.contains('T')) parsedEndDate.withZoneSameInstant(targetZoneId) else parsedEndDate.withZoneSameLocal(targetZoneId)

            "${outputFormat.format(zonedDateTimeStart)} - ${outputFormat.format(zonedDateTimeEnd)} ${
                zonedDateTimeEnd.year
            }"
        } catch (e: DateTimeParseException) {
            // Either date failing both formats gives the unformatted pair.
            e.printStackTrace()
            "$startDate - $endDate"
        }
    }

    /**
     * Passes only the tournament's id to the details screen.
     */
    fun onTournamentClick(tournament: OTTTournament) {
        navigator.navigate(
            TCHNavigationScreen.TournamentDetailsScreen(tournament.id),
            TCHNavigationScreen.TournamentsScreen
        )
    }
}
