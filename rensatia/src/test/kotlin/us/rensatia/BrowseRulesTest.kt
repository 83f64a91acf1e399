/*
 * Checks the browse rules inside the running app: the presentation layer is reached through the
 * application, view models are built directly or through ViewModelProvider, and the tests read
 * where the navigator's controller has gone. Link clicks and navigate calls take effect only after
 * the main looper is idled, so every check follows an idle or a waitFor. The date-picker test
 * swaps the default Joda time zone and restores it in finally, because that default applies to the
 * whole process.
 */
package us.rensatia

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ott.api.entities.promotion.OTTVerticalPromotion
import ott.api.entities.promotion.OTTVerticalPromotionLink
import ott.api.entities.promotion.OTTVerticalPromotionSettings
import us.rensatia.device.ProgramAOnDevice
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHPresentationApplication
import us.rensatia.presentation.viewmodels.bottombar.TCHBottomBarViewModel
import us.rensatia.presentation.viewmodels.contentpage.TCHScheduleContentPageViewModel
import us.rensatia.presentation.viewmodels.module.verticalpromotion.ModuleVerticalPromotionItemViewModel
import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel
import us.rensatia.ui.compose.module.verticalpromotion.ModuleVerticalPromotionItemSize

/**
 * The rules the browse jobs rest on, in the running program: where links and bottom bar items
 * lead, which module types a content page shows, and the day a date picker's choice stands for.
 */
class BrowseRulesTest : ProgramAOnDevice() {

    @Before
    fun start() {
        device.launch()
        waitFor("Live and upcoming")
    }

    private val presentation
        get() = (RuntimeEnvironment.getApplication() as TCHPresentationApplication).presentation

    /**
     * The current back stack entry, which is non-null once the launch that start waits for has
     * finished.
     */
    private val entry
        get() = presentation.navigator.navController.currentBackStackEntry!!

    @Test
    fun promotionLinksLeadToTheirTargets() {
        // Builds a promotion with a single link of the given type, page and value, clicks it as
        // the module's item would, then idles the main looper so the navigation runs.
        fun click(type: String, pageId: Int?, value: String?) {
            val link = OTTVerticalPromotionLink(pageId, true, type, "_self", value)
            val promotion = OTTVerticalPromotion(1, "promotion", emptyMap(), OTTVerticalPromotionSettings(null, link))
            ModuleVerticalPromotionItemViewModel(
                presentation.navigator, presentation.actions, ModuleVerticalPromotionItemSize._3x4, promotion
            ).onItemClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The route pattern together with its id argument: pages use pageId and tournaments use
        // tournamentId.
        fun at() = entry.destination.route to entry.arguments?.let { it.getString("pageId") ?: it.getString("tournamentId") }

        click("schedule_page", 18469, "schedule")
        assertEquals("schedule?pageId={pageId}&showBackButton={showBackButton}" to "18469", at())
        click("internal", 18420, null)
        assertEquals("content_page?pageId={pageId}&showBackButton={showBackButton}" to "18420", at())
        click("tournaments_page", null, "502")
        assertEquals("single_tournament?tournamentId={tournamentId}" to "502", at())
        // A content starts the player with its id.
        click("content", null, "1641102")
        val player = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
        assertEquals("us.rensatia.ui.activities.TCHPlayerActivity", player?.component?.className)
        assertEquals(1641102, player?.getIntExtra("video_id", 0))
    }

    @Test
    fun aContentPageShowsAnUnknownModuleTypeAsNotSupported() {
        // The schedule page's tabs module is a schedule page's own type.
        presentation.navigator.navigate(TCHNavigationScreen.ContentPage(18469))
        waitFor("not supported yet")
    }

    @Test
    fun bottomBarItemsLeadToTheirScreensAndTheCurrentOneIsMarked() {
        // The bar's view model is scoped to the top activity, so it reflects the taps made on
        // screen below.
        val bar = ViewModelProvider(device.top as ComponentActivity)[TCHBottomBarViewModel::class.java]
        assertEquals(
            listOf(
                TCHNavigationScreen.ContentPage(18400), TCHNavigationScreen.ContentPage(18420),
                TCHNavigationScreen.ScheduleContentPage(18469), TCHNavigationScreen.MVPDScreen,
                TCHNavigationScreen.TournamentsScreen, TCHNavigationScreen.MoreScreen
            ),
            bar.bottomItems.map { bar.getNavigationScreen(it, false) }
        )
        // Each item's icon names a drawable of the program, which the bar looks up by name.
        val app = RuntimeEnvironment.getApplication()
        // getIdentifier returns 0 for an unknown name, so any item whose icon names no drawable
        // fails this check.
        assertTrue(bar.bottomItems.all { app.resources.getIdentifier(it.icon, "drawable", app.packageName) != 0 })
        assertEquals(18400, bar.selectedBottomItemId)
        // Watch is tapped twice, the second time after other tabs, to check that the selection
        // follows a tap back.
        for ((item, id) in listOf("Watch" to 18420, "Schedule" to 18469, "Tournaments" to 1000022, "Watch" to 18420)) {
            run("tap $item")
            assertEquals(item, id, bar.selectedBottomItemId)
        }
    }

    @Test
    fun aDayPickedInTheScheduleStandsForThatDayInTheDevicesZone() {
        run("tap Schedule", "tap Plus")
        waitFor("View matches")
        val page = ViewModelProvider(entry)[TCHScheduleContentPageViewModel::class.java]
        // The schedule page has a single module, whose view model is the tabs container.
        val tabs = page.getModuleViewModel(page.modules.single(), ScheduleTabsContainerViewModel::class.java)
            as ScheduleTabsContainerViewModel
        val zone = DateTimeZone.getDefault()
        // New York is west of UTC, so a UTC midnight falls on the evening before there: yesterday
        // 00:00 UTC is 19:00 or 20:00 New York time on the day before.
        DateTimeZone.setDefault(DateTimeZone.forID("America/New_York"))
        try {
            // A date picker gives the picked day as its midnight in UTC.
            val yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1)
            val picked = yesterday.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
            // With fromDatePicker true, the instant stands for the picked day itself, so the shown
            // date is yesterday.
            tabs.loadPlusPageTournaments(picked, fromDatePicker = true)
            assertEquals(yesterday.format(DateTimeFormatter.ofPattern("MM-dd-yyyy")), tabs.selectedDateToShow)
            assertEquals(yesterday.format(DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.US)), tabs.viewMatchesTournamentDate)
            // That day's matches are over.
            waitFor("PLAY CONCLUDED")
            // The same instant not from a picker is the evening before, west of UTC.
            tabs.loadPlusPageTournaments(picked)
            // Read in the device zone instead, the same instant gives the day before yesterday.
            assertEquals(yesterday.minusDays(1).format(DateTimeFormatter.ofPattern("MM-dd-yyyy")), tabs.selectedDateToShow)
        } finally {
            DateTimeZone.setDefault(zone)
        }
    }
}
