/*
 * Runs the browse jobs through the screens of the launched app: run steps tap, swipe and type, and
 * waitFor returns the shown texts that the assertions search. The expected titles and ids come
 * from the backend's seeded data, while dates are worked out at run time from today, in the device
 * zone, in UTC or in the venue zone. Some checks read the state behind the screen: the current
 * back stack entry, the search view model, the preferences, and the analytics events logged under
 * the FirebaseAnalytics tag. Config qualifiers for tall screens let long pages show all their rows
 * without scrolling.
 */
package us.rensatia

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import us.rensatia.device.ProgramAOnDevice
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHPresentationApplication
import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel

/**
 * The browse jobs of program A on the device, from its start, against the backend stand-in: content
 * pages with every module type (A3), the schedule page (A4), the matches of a court (A5), the
 * tournaments (A6), one tournament (A7), search (A8), the landing page (A19), the video library
 * (A20), language and portal from the settings (A21) and the analytics events (A22).
 */
class BrowseTest : ProgramAOnDevice() {

    @Before
    fun start() {
        // Unlike the other classes, this one waits for nothing here; each test waits for its own
        // first text, because the Spanish test shows no English one.
        device.launch()
    }

    private val presentation
        get() = (RuntimeEnvironment.getApplication() as TCHPresentationApplication).presentation

    private val entry: NavBackStackEntry
        get() = presentation.navigator.navController.currentBackStackEntry!!

    /** The Harbor City Open's venue zone (the stand-in's tournaments.json). */
    private val venueZone = ZoneId.of("America/New_York")

    /**
     * Every message logged under the FirebaseAnalytics tag, in order; the checks look for an exact
     * event string with its parameters.
     */
    private fun analytics(): List<String> = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    /** Today and other days as the tournament screen names them: the venue's calendar days. */
    private fun day(offset: Long): String =
        LocalDate.now(venueZone).plusDays(offset).format(DateTimeFormatter.ofPattern("MMM dd", Locale.US))

    @Test
    @Config(qualifiers = "w411dp-h6000dp-port")
    fun a3_contentPagesShowEveryModuleType() {
        // Home, on a screen tall enough for all its modules: teaser, horizontal box, EPG lane,
        // content box, vertical promotion, horizontal promotion and text block.
        val home = waitFor("About this app")
        for (text in listOf(
            "Teaser Image", "Harbor City Open - Men's Singles | Tomás Okafor vs. Luca Bianchi", "On TV now",
            "Replay: Hana Sato vs. Ingrid Olsen", "Get Plus"
        )) {
            assertTrue("$text missing: $home", home.any { it.contains(text) })
        }
        // Two vertical promotions and the horizontal one.
        assertEquals(home.toString(), 3, home.count { it == "Promotion Image" })
        // No module fell back to the not-supported placeholder.
        assertTrue(home.toString(), home.none { it.contains("not supported yet") })
        // The EPG lane swiped to both channels' on-air cards; the Plus promotion opens its match.
        run("swipe 350 770 40 770")
        assertEquals(device.shown().toString(), 2, device.shown().count { it.startsWith("ON AIR") })
        run("tap Promotion Image")
        waitFor("Subscribe or sign in to watch.")
        run("back")
        // A content page from the bottom bar: a content box with tabs, each tab its contents.
        run("tap Watch")
        waitFor("Highlights: Mei Tanaka vs. Clara Dubois")
        run("tap Full matches")
        waitFor("Replay: Hana Sato vs. Ingrid Olsen")
    }

    @Test
    fun a4_schedulePageWithTheChannelAndPlusTabs() {
        waitFor("Live and upcoming")
        run("tap Schedule")
        val channel = waitFor("Tennis Fitness")
        // The channel tab labels today by the device zone's date, in the MM-dd-yyyy format.
        assertTrue(channel.toString(), channel.contains("Today ${LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd-yyyy"))}"))
        run("tap Plus")
        val plus = waitFor("View matches")
        for (text in listOf("Harbor City Open", "Lakeside Classic", "Center Court", "Stadium Court", "Court to be announced")) {
            assertTrue("$text missing: $plus", plus.contains(text))
        }
    }

    @Test
    fun a5_matchesOnACourtOfTheDay() {
        waitFor("Live and upcoming")
        run("tap Schedule", "tap Plus")
        waitFor("View matches")
        run("tap View matches")
        val matches = waitFor("Watch now")
        // The court header's date uses the device zone and a full US English month name.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.US))
        assertTrue(matches.toString(), matches.contains("Center Court"))
        assertTrue(matches.toString(), matches.contains("Harbor City Open | $today"))
        assertTrue(matches.toString(), matches.contains("LIVE | Tomás Okafor vs. Luca Bianchi | Round of 16"))
    }

    @Test
    fun a6_tournamentsByCategoryAndStatus() {
        waitFor("Live and upcoming")
        run("tap Tournaments")
        val all = waitFor("SUMMER EXHIBITION NIGHT")
        // Tournament rows read "NAME | ..."; this keeps only the part before " |".
        val names = { shown: List<String> -> shown.filter { it.contains(" | ") }.map { it.substringBefore(" |") } }
        assertEquals(
            listOf(
                "Active", "LAKESIDE CLASSIC", "HARBOR CITY OPEN", "Upcoming", "RIVERSIDE FUTURES", "COASTAL JUNIORS",
                "SUMMER EXHIBITION NIGHT", "Completed", "NORTHERN INDOOR CUP", "BAYVIEW OPEN"
            ),
            all.filter { it in listOf("Active", "Upcoming", "Completed") || it.contains(" | ") }.map { it.substringBefore(" |") }
        )
        run("tap WTA")
        // settle gives the category filter time to apply before the list is read.
        device.settle(2000)
        assertEquals(listOf("LAKESIDE CLASSIC", "BAYVIEW OPEN"), names(waitFor("BAYVIEW OPEN")))
    }

    @Test
    fun a7_oneTournamentWithDaysCourtsAndLanes() {
        waitFor("Live and upcoming")
        run("tap Tournaments")
        waitFor("HARBOR CITY OPEN")
        run("tap HARBOR CITY OPEN")
        // The stand-in's data day is UTC's: until 05:00 UTC the venue's today is the data's day
        // before, which has the replays, and the live match is on the venue's next day.
        val venueBehind = LocalDate.now(venueZone) != LocalDate.now(ZoneOffset.UTC)
        // Which match and lane count as today depends on whether the venue's date still trails
        // UTC's.
        val (todayMatch, todayLane) = if (venueBehind) "Andrés Rivera vs. Karl Lindqvist" to "Replays and videos"
            else "Tomás Okafor vs. Luca Bianchi" to "Live and upcoming"
        // Today is chosen: each court of the day with its lane, the court not known yet too.
        val today = waitFor(todayMatch)
        for (text in listOf("Harbor City Open", "Active", day(0), "Center Court", "Court 2", todayLane)) {
            assertTrue("$text missing: $today", today.any { it.contains(text) })
        }
        if (venueBehind) {
            // The next day: the live match.
            run("tap ${day(1)}")
            waitFor("Tomás Okafor vs. Luca Bianchi")
        } else {
            // The day before (the row starts at today): the replay lane of its match.
            run("swipe 60 330 400 330", "tap ${day(-1)}")
            val yesterday = waitFor("Replays and videos")
            assertTrue(yesterday.toString(), yesterday.any { it.contains("Andrés Rivera vs. Karl Lindqvist") })
        }
    }

    @Test
    fun a8_searchWithNoTextNoResultAndMoreResults() {
        waitFor("Live and upcoming")
        // The top bar's search icon.
        run("touch 382 28")
        waitFor("Search")
        run("enter")
        // Entering an empty search shows neither the results heading nor the no-result line.
        assertTrue(device.shown().none { it.startsWith("Results for") || it.startsWith("Search for players") })
        run("type zzzz", "enter")
        waitFor("Search for players, tournaments and shows \"zzzz\"")
        val search = ViewModelProvider(entry)[TCHSearchViewModel::class.java]
        // Clears the view model's text, so the next typed text is searched on its own.
        search.searchText = ""
        run("type the", "enter")
        waitFor("Results for \"the\"")
        // 26 contents match, 25 a page: the button shows the rest.
        assertEquals(25, search.searchContents.size)
        assertTrue(search.showMoreButton)
        var swipes = 0
        // Swipes up at most 30 times until the Show more button appears.
        while (device.shown().none { it == "Show more" } && swipes++ < 30) run("swipe 200 700 200 150")
        run("tap Show more")
        device.settle(2000)
        assertEquals(26, search.searchContents.size)
        assertFalse(search.showMoreButton)
        // The search is logged with its term.
        assertTrue(analytics().toString(), "site_search {dimension1=Android App, search_term=the}" in analytics())
    }

    @Test
    fun a19_landingPage() {
        waitFor("Live and upcoming")
        // Login's "learn more" and the plans' "more information" lead here.
        presentation.navigator.navigate(TCHNavigationScreen.LandingPageScreen, TCHNavigationScreen.HomeScreen)
        val shown = waitFor("Every court, live")
        assertTrue(shown.toString(), shown.any { it.contains("Tennis, live and on demand") })
        assertTrue(shown.toString(), shown.any { it.contains("Sign up") })
    }

    @Test
    fun a20_videoLibraryFromTheMoreMenu() {
        waitFor("Live and upcoming")
        run("tap More")
        waitFor("Video library")
        run("tap Video library")
        waitFor("Highlights: Mei Tanaka vs. Clara Dubois")
        // The more menu's row opens page 18420, the same page as the Watch tab, under the video
        // library route.
        assertEquals("video_library/pageId={pageId}", entry.destination.route)
        assertEquals("18420", entry.arguments?.getString("pageId"))
    }

    @Test
    @Config(qualifiers = "es-rMX-w411dp-h891dp-port")
    fun a21_languageAndPortalFromTheSettings() {
        // A Spanish-speaking device in Mexico: Spanish, and the international portal.
        val shown = waitFor("Torneos")
        val preferences = RuntimeEnvironment.getApplication()
            .let { it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE) }
        // At start, the app picks the language and the portal from the device's locale and stores
        // them under these keys.
        assertEquals("es", preferences.getString("SelectedLanguage", null))
        assertEquals("intl", preferences.getString("SelectedPortalName", null))
        assertTrue(shown.toString(), shown.containsAll(listOf("Inicio", "Ver", "Programación")))
    }

    @Test
    fun a22_screenViewsRecordedThroughTheAnalyticsStandIn() {
        waitFor("Live and upcoming")
        run("tap Schedule")
        waitFor("Tennis Fitness")
        run("tap Tournaments")
        waitFor("HARBOR CITY OPEN")
        run("tap HARBOR CITY OPEN")
        waitFor("Center Court")
        val events = analytics()
        // app_open is logged at start, and each screen's view is logged with its name.
        assertTrue(events.toString(), "app_open {dimension1=Android App}" in events)
        for (screen in listOf("Home", "Schedule", "Harbor City Open")) {
            assertTrue("$screen: $events", "screen_view {dimension1=Android App, screen_name=$screen}" in events)
        }
    }
}
