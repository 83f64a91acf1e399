/*
 * Loads one tournament, derives display strings, a per-day schedule and a banner from it, then
 * fetches court data for one day, and exposes all of it as Compose state. Construction starts two
 * coroutines that run side by side: one sets the viewer's package flags and one loads translated
 * labels. The translations Job is kept so that court data is published only after that Job ends.
 * loadTournament (or reloadData) stores the id, and its success path runs loadTournamentDetails,
 * which picks today's day or the first day and calls loadTournamentContent.
 */
package us.rensatia.presentation.viewmodels.tournaments

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ott.api.entities.tournament.OTTSingleTournamentCourtsData
import ott.api.entities.tournament.OTTSingleTournamentData
import ott.api.entities.tournament.OTTTournament
import ott.api.entities.OTTTranslation
import ott.api.utils.get
import us.rensatia.core.Action
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.domain.login.TCHGetMvpdUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentContentUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentCourtUseCase
import us.rensatia.domain.tournaments.TCHGetSingleTournamentUseCase
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.presentation.TCHNavigator
import us.rensatia.ui.elements.LoadImage

/**
 * Use case results are handled through onSuccess/onFailure or getOrNull, so failures become state
 * values rather than thrown errors.
 */
class TCHSingleTournamentViewModel(
    private val navigator: TCHNavigator,
    private val actions: MutableSharedFlow<Action>,
    private val keyValueStore: OTTKeyValueStore,
    private val getTournamentByIdUseCase: TCHGetSingleTournamentUseCase,
    private val getSingleTournamentCourtUseCase: TCHGetSingleTournamentCourtUseCase,
    private val getSingleTournamentContentUseCase: TCHGetSingleTournamentContentUseCase,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val getMvpdUseCase: TCHGetMvpdUseCase,
    private val getSettingsUseCase: TCHGetSettingsUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel() {

    /**
     * Set true by loadTournament and reloadData, and set false when the tournament request
     * succeeds or fails and again when a court request ends.
     */
    var isLoading by mutableStateOf(false)
    /**
     * True only while a court request started by loadTournamentContent is in flight; both outcomes
     * clear it.
     */
    var isContentAvailable by mutableStateOf(false)
    /**
     * Holds the message of the last failed tournament or court request, or "Unknown error".
     * Nothing here resets it.
     */
    var error by mutableStateOf("")
    /**
     * Written by loadTournament and read by loadTournamentContent, so each court request uses the
     * id of the most recent load.
     */
    var tournamentId by mutableIntStateOf(0)
    var tournamentName by mutableStateOf("")
    var tournamentStatus by mutableStateOf("")
    var tournamentVenue by mutableStateOf("")
    var tournamentSurface by mutableStateOf("")
    var tournamentDate by mutableStateOf("")
    var tournamentBannerImage by mutableStateOf("")
    /**
     * Holds a key of tournamentDays such as "Day 2", not a date.
     */
    var selectedDate by mutableStateOf("")

    var backButtonLabel by mutableStateOf("")
    var tournamentsActiveTitle by mutableStateOf("")
    var tournamentsUpcomingTitle by mutableStateOf("")
    var tournamentsCompletedTitle by mutableStateOf("")
    var courtsEmptyText by mutableStateOf("")

    /**
     * Empty until loadTranslations succeeds, and it stays empty if that call fails.
     */
    private var translations: List<OTTTranslation> = emptyList()
    /**
     * Maps "Day N" to the timestamp at which that day starts. The map keeps insertion order, which
     * is day order, and day selection relies on this through indexOf and elementAtOrNull.
     */
    var tournamentDays by mutableStateOf<Map<String, String>>(mutableMapOf())

    var ottTournamentData by mutableStateOf<OTTSingleTournamentData?>(null)
    var ottTournamentCourtData by mutableStateOf<OTTSingleTournamentCourtsData?>(null)

    /**
     * Both flows are handed by reference to every item view model, so a flag set after an item is
     * built still reaches that item. Only loadPayments writes them.
     */
    var isPlusUser = MutableStateFlow(false)
    var isTCUser = MutableStateFlow(false)

    /** Court item view models take the translations when built, so courts are shown only after this ends. */
    private val translationsLoad: Job

    init {
        loadPayments()
        // translationsLoad is a val, so it has to be assigned here. The job runs at the same time
        // as the payments coroutine.
        translationsLoad = loadTranslations()
    }

    private fun loadTranslations(): Job {
        return viewModelScope.launch {
            getTranslationsUseCase()
                .onSuccess { translation ->
                    translations = translation
                    backButtonLabel = translation.get("app_back_button_label")
                    tournamentsActiveTitle = translation.get("app_tournaments_active_title")
                    tournamentsUpcomingTitle = translation.get("app_tournaments_upcoming_title")
                    tournamentsCompletedTitle = translation.get("app_tournaments_completed_title")
                    courtsEmptyText = translation.get("app_tournaments_courts_empty")
                }.onFailure { it.printStackTrace() }
        }
    }

    private fun loadPayments() {
        viewModelScope.launch {
            // The TC flag starts from whether a non-blank MVPD token is stored. A missing or blank
            // token gives false.
            isTCUser.value = keyValueStore.getString("mvpd_token")?.isNotBlank() == true

            if (isTCUser.value) {

                val providerId = keyValueStore.getString("mvpd_provider_id")
                // If the MVPD call fails, no provider matches the stored id, or the provider has
                // no packages, isPlusUser keeps its current value.
                getMvpdUseCase().getOrNull()?.data?.find { it.providerId == providerId }?.cleengPackages?.let {
                    isPlusUser.value = it.map { p -> p.tag }
                        .find { tag -> tag == "plus_monthly" || tag == "plus_yearly" } != null
                }
            } else isPlusUser.value = false
            // If settings fail or list no packages, the coroutine ends here, and the profile check
            // below is skipped.
            val packages = getSettingsUseCase().getOrNull()?.paymentProvider?.packages
                ?.takeIf { it.isNotEmpty() } ?: return@launch
            getProfileUseCase(true).getOrNull()?.let {
                val ids = it.getActiveOffers().map { o -> o.offerId }
                // Keeps the tags of packages whose provider id is among the profile's active offer
                // ids. Packages with a null tag are dropped.
                val available = packages.filter { p -> ids.contains(p.id.provider) }.mapNotNull { p -> p.tag }

                val hasTC = available.contains("tc_monthly") || available.contains("tc_yearly")
                // The OR means this profile check can only turn on a flag that the MVPD path left
                // off.
                isTCUser.value = isTCUser.value || hasTC

                val hasPlus = available.contains("plus_monthly") || available.contains("plus_yearly")
                isPlusUser.value = isPlusUser.value || hasPlus
            }
        }
    }

    fun reloadData(tournamentId: Int) {
        // Clears both payloads first, so the screen shows loading instead of the previous
        // tournament. Name, venue and banner keep their values until they are overwritten.
        ottTournamentData = null
        ottTournamentCourtData = null
        isContentAvailable = false
        isLoading = true
        loadTournament(tournamentId)
    }

    fun loadTournament(id: Int) {
        this.tournamentId = id
        isLoading = true

        viewModelScope.launch {
            getTournamentByIdUseCase(id)
                .onSuccess {
                    isLoading = false
                    ottTournamentData = it

                    // A timestamp is preferred over a bare date. With neither, both parses fail
                    // and formatTournamentDate returns the raw strings.
                    val startDateTime = it.data.startDateTime ?: it.data.startDate ?: ""
                    val endDateTime = it.data.endDateTime ?: it.data.endDate ?: ""

                    tournamentDate = formatTournamentDate(startDateTime, endDateTime, it.data.venueTimezone)

                    // Must run after ottTournamentData is assigned, because it reads that field.
                    loadTournamentDetails()
                }
                .onFailure {
                    ottTournamentData = null
                    isLoading = false
                    error = it.message ?: "Unknown error"
                }
        }
    }

    /**
     * The caller must pass dateTimeFrom in the form yyyy-MM-dd'T'HH:mm:ssXXX, since the parse
     * below throws otherwise. Values from tournamentDays are formatted with this same pattern.
     */
    fun loadTournamentContent(dateTimeFrom: String, nextDateTime: String?) {
        isContentAvailable = true

        var dateTimeTo = nextDateTime ?: ""

        // The last day has no next entry, so the end becomes the start plus one day at the same
        // offset. For example, T00:00:00+02:00 becomes the next date at T00:00:00+02:00.
        if (dateTimeTo.isBlank()) {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

            val fromZDT = ZonedDateTime.parse(dateTimeFrom, formatter)
            val toZDT = fromZDT.plusDays(1)

            dateTimeTo = formatter.format(toZDT)
        }

        viewModelScope.launch {
            getSingleTournamentCourtUseCase(tournamentId, dateTimeFrom, dateTimeTo)
                .onSuccess {
                    // Waits for the translations to load, whether they succeed or fail, before
                    // court data is published. Item view models read the translations when they
                    // are built from that data. If requests overlap, the one that finishes last
                    // sets ottTournamentCourtData.
                    translationsLoad.join()
                    isContentAvailable = false
                    isLoading = false
                    ottTournamentCourtData = it
                }
                .onFailure {
                    isContentAvailable = false
                    ottTournamentCourtData = null
                    isLoading = false
                    error = it.message ?: "Unknown error"
                }
        }
    }

    /**
     * Court data is published only after loadTranslations ends, so the item models get the loaded
     * translations.
     */
    fun createItemViewModel(eventId: String, distributionType: String, status: String, courtName: String): TCHSingleTournamentItemViewModel {
        // Items receive the current translations list and share the flag flows and the actions
        // flow with this view model.
        return TCHSingleTournamentItemViewModel(
            eventId,
            distributionType,
            status,
            courtName,
            isPlusUser,
            isTCUser,
            actions,
            getSingleTournamentContentUseCase,
            translations
        )
    }

    /**
     * Runs only from loadTournament's success path. The null-safe calls fall back to empty values.
     */
    private fun loadTournamentDetails() {
        val data = ottTournamentData?.data

        tournamentName = data?.name.toString()
        // Uppercases only the first character, so "live" becomes "Live".
        tournamentStatus = data?.status?.replaceFirstChar { it.uppercaseChar() } ?: ""

        val cityName = data?.venueCityName ?: ""
        val countryName = data?.venueCountryName ?: ""

        // Blank parts are dropped, so a country alone gives just the country, and neither gives
        // "".
        tournamentVenue = listOf(cityName, countryName)
            .filterNot { it.isBlank() }
            .joinToString(", ")

        val startDateTime = data?.startDateTime ?: data?.startDate ?: ""
        val endDateTime = data?.endDateTime ?: data?.endDate ?: ""

        tournamentDays = calculateTournamentDays(startDateTime, endDateTime, data?.venueTimezone)

        tournamentSurface = getTournamentSurface(data?.surface ?: "", data?.tournaments ?: emptyList())

        // The fixed image is picked by its 1920x883 key, but its URL is requested at 1920x1080.
        val ottFixedImage = data?.cat3?.fixed_images?.firstOrNull {
            it.manipulations.contains(LoadImage.Size._1920x883.key)
        }

        if (ottFixedImage != null)
            tournamentBannerImage = LoadImage(ottFixedImage.path, ottFixedImage.manipulations).url(LoadImage.Size._1920x1080)
        else {
            // Take the banner from the first tournament whose category images yield one
            var bannerFound = false
            // forEach cannot break, so bannerFound makes later tournaments skip once a URL is
            // found. If a tournament has images but none yields a URL, the field is left as "". If
            // no tournament has images, the field keeps its previous value.
            data?.tournaments?.forEach { ottTournament ->

                if (!bannerFound && ottTournament.cat3 != null && !ottTournament.cat3?.images.isNullOrEmpty()) {
                    tournamentBannerImage = ottTournament.cat3?.images?.firstOrNull()?.url ?: ""

                    if (tournamentBannerImage.isEmpty()) {

                        val keys = setOf(
                            LoadImage.Size._1920x630.key,
                            LoadImage.Size._1920x1080.key,
                            LoadImage.Size._800x450.key
                        )

                        // Falls back to the first image with any of the three variant keys, and
                        // uses that image's own url.
                        val eventImage = ottTournament.cat3?.images?.firstOrNull { i -> i.variants.keys.any(keys::contains) }

                        tournamentBannerImage = eventImage?.url ?: ""
                    }

                    if (tournamentBannerImage.isNotEmpty()) {
                        bannerFound = true
                    }
                }
            }
        }

        // Each day value is a full timestamp, so it contains getCurrentDate's yyyy-MM-dd when that
        // day is today in the venue zone. If Day 3 matches, courts are requested from the Day 3
        // value to the Day 4 value.
        val todayTournament = tournamentDays.entries.find { it.value.contains(getCurrentDate(data?.venueTimezone)) }
        if (todayTournament != null) {
            val currentIndex = tournamentDays.entries.indexOf(todayTournament)
            val currentValue = todayTournament.value
            // The last day yields "", so loadTournamentContent adds one day to the start.
            val toValue = tournamentDays.entries.elementAtOrNull(currentIndex + 1)?.value ?: ""

            selectedDate = todayTournament.key

            loadTournamentContent(currentValue, toValue)
        } else if (tournamentDays.isNotEmpty()) {
            // tournamentDays is empty when parsing failed or the end is before the start, and
            // then no court content is requested.
            val firstTournament = tournamentDays.keys.first()
            // When today falls outside the range, the first day is selected.
            val currentTournament = tournamentDays.entries.first()
            val nextTournament = tournamentDays.entries.elementAtOrNull(1)

            val currentValue = currentTournament.value
            val toValue = nextTournament?.value ?: ""

            selectedDate = firstTournament

            loadTournamentContent(currentValue, toValue)
        }
    }

    /**
     * Uses the top-level surface first, then the first sub-tournament with a non-blank surface.
     * The result is "" when neither exists.
     */
    private fun getTournamentSurface(tournamentSurface: String, tournaments: List<OTTTournament>): String {
        return if (tournamentSurface.isBlank()) {
            // The inner return leaves getTournamentSurface directly with the mapped value.
            tournaments.firstOrNull { t -> t.surface?.isNotBlank() == true }?.surface?.let { return mapSurface(it) } ?: ""
        } else mapSurface(tournamentSurface)
    }

    /**
     * Any code not listed, including one in different letter case, maps to "".
     */
    private fun mapSurface(surface: String): String {
        return when (surface) {
            "red_clay" -> "Red Clay"
            "green_clay" -> "Green Clay"
            "grass" -> "Grass"
            "hardcourt_indoor" -> "Hardcourt (indoor)"
            "hardcourt_outdoor" -> "Hardcourt (outdoor)"
            "red_clay_indoor" -> "Red clay (indoor)"

            else -> ""
        }
    }

    /**
     * Produces "MMM dd - MMM dd yyyy" in the venue zone, or UTC when no zone is given. Month names
     * follow the default locale.
     */
    private fun formatTournamentDate(startDate: String, endDate: String, timeZone: String?): String {
        try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
            val monthDayFormatter = DateTimeFormatter.ofPattern("MMM dd")
            val utcZoneId = ZoneId.of("UTC")

            // A full ISO timestamp with an offset is tried first, then a bare date at midnight in
            // the venue zone. If the second parse also fails, the outer catch returns the raw strings.
            var startZoned = try {
                ZonedDateTime.parse(startDate, formatter.withZone(utcZoneId))
            } catch (_: DateTimeParseException) {
                val simpleDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                // A bare date is taken as midnight in the venue zone.
                LocalDate.parse(startDate, simpleDateFormatter).atStartOfDay(if (timeZone.isNullOrBlank()) utcZoneId else ZoneId.of(timeZone))
            }
            var endZoned = try {
                ZonedDateTime.parse(endDate, formatter.withZone(utcZoneId))
            } catch (_: DateTimeParseException) {
                val simpleDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                LocalDate.parse(endDate, simpleDateFormatter).atStartOfDay(if (timeZone.isNullOrBlank()) utcZoneId else ZoneId.of(timeZone))
            }

            val targetZoneId = if (timeZone.isNullOrBlank()) utcZoneId else ZoneId.of(timeZone)

            startZoned = startZoned.withZoneSameInstant(targetZoneId)
            endZoned = endZoned.withZoneSameInstant(targetZoneId)

            val startMonthDay = monthDayFormatter.format(startZoned)
            val endMonthDay = monthDayFormatter.format(endZoned)
            // The year comes from the end only, so a range that crosses a year boundary shows just
            // the end year.
            val year = endZoned.year

            return "$startMonthDay - $endMonthDay $year"
        } catch (e: DateTimeParseException) {
            e.printStackTrace()
            return "$startDate - $endDate"
        }
    }

    /**
     * Returns "Day 1" to "Day N", each holding the start of one day. The map is empty when parsing
     * fails or the end is before the start.
     */
    private fun calculateTournamentDays(startDateTime: String, endDateTime: String, timeZone: String?): Map<String, String> {

        val days = mutableMapOf<String, String>()

        try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
            val monthDayFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val utcZoneId = ZoneId.of("UTC")

            // Only full timestamps are longer than the 10 characters of yyyy-MM-dd. The start
            // alone decides the output form.
            val isDateTimeFull = startDateTime.length > 10
            var startOffset = if (isDateTimeFull) OffsetDateTime.parse(startDateTime, formatter.withZone(utcZoneId))
            else LocalDate.parse(startDateTime, monthDayFormatter).atStartOfDay().atOffset(OffsetDateTime.now().offset)

            // The end's form is decided by its own length.
            val endOffset = if (endDateTime.length > 10) OffsetDateTime.parse(endDateTime, formatter.withZone(utcZoneId))
            else LocalDate.parse(endDateTime, monthDayFormatter).atStartOfDay().atOffset(OffsetDateTime.now().offset)

            val targetZoneId = if (timeZone.isNullOrBlank()) utcZoneId else ZoneId.of(timeZone)

            var index = 1
            // The range includes both ends, so bare dates three days apart give Day 1 to Day 4.
            // With timestamps, a start at 10:00 and an end three days later at 09:00 give three
            // days.
            while (startOffset.isBefore(endOffset) || startOffset.isEqual(endOffset)) {
                val full = if (isDateTimeFull) {
                    // Converts the start instant to the venue zone, so the time of day carries
                    // into every entry.
                    val startZoned = startOffset.toZonedDateTime().withZoneSameInstant(targetZoneId)
                    formatter.format(startZoned)
                } else {
                    // Only reached for date-only starts. Every day is anchored at 00:00 of that
                    // calendar date in the venue zone.
                    val startZoned = startOffset.toLocalDate().atStartOfDay(targetZoneId)
                    formatter.format(startZoned)
                }
                days["Day $index"] = full

                // plusDays keeps the offset, so each step is 24 hours.
                startOffset = startOffset.plusDays(1)
                index++
            }

        } catch (e: DateTimeParseException) {
            e.printStackTrace()
        }

        return days
    }

    /**
     * Today's date in the venue zone, or in UTC when no zone is given. loadTournamentDetails
     * matches it by substring.
     */
    private fun getCurrentDate(timeZone: String?): String {
        try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val utcZoneId = ZoneId.of("UTC")
            val utcNow = ZonedDateTime.now(utcZoneId)
            val targetZoneId = if (timeZone.isNullOrBlank()) utcZoneId else ZoneId.of(timeZone)
            val targetZonedDateTime = utcNow.withZoneSameInstant(targetZoneId)

            return formatter.format(targetZonedDateTime)

        } catch (e: DateTimeParseException) {
            e.printStackTrace()
            return ""
        }
    }

    fun onBackClick() {
        navigator.popBackStack()
    }
}
