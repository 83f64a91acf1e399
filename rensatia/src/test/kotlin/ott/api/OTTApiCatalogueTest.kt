/*
 * Exercises the ott.api.OTTApi singleton, initialised once with the OttBackend API host and a user
 * provider name, through the catalogue calls behind the app's splash, home, schedule, tournament,
 * search and player screens. Each call returns a Kotlin Result that the tests unwrap with
 * getOrThrow, so any failure surfaces as the thrown exception. Paged calls take a limit and a page
 * and return data together with OTTMeta and links. Date filters come from the real current UTC
 * day, and live checks compare against OffsetDateTime.now, so the expectations track the day the
 * tests run.
 */
package ott.api

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Locale
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Test
import ott.api.entities.OTTMeta
import ott.api.entities.collection.OTTCollection
import ott.api.entities.content.OTTContent
import ott.api.entities.epg.OTTEpgChannel
import ott.api.entities.promotion.OTTVerticalPromotion
import ott.api.entities.schedule.OTTSchedule
import ott.api.entities.tab.OTTTab
import ott.api.utils.get
import stubs.ott.OttBackend

/** The catalogue calls of ott.api.OTTApi that the splash, home, schedule, tournament, search and player jobs rest on. */
class OTTApiCatalogueTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            OttBackend.shared()
            // OTTApi.init runs after the backend is up, and because it is shared state it runs
            // once for every test here.
            OTTApi.init(OttBackend.API_HOST, "cleeng")
        }
    }

    /** Midnight (UTC) of today plus the given days, as the app writes date filters. */
    private fun day(offset: Long) = "${LocalDate.now(ZoneOffset.UTC).plusDays(offset)}T00:00:00+00:00"

    @Test
    fun `splash - settings, navigation of a portal and translations of a language`() = runBlocking {
        val settings = OTTApi.getSettings().getOrThrow()
        // single { it.default } also requires exactly one default portal and exactly one default
        // language.
        assertEquals("us", settings.defaults.portals.single { it.default }.name)
        assertEquals("en", settings.defaults.languages.single { it.default }.isoCode)
        assertEquals("US", settings.networkCountryCode)
        assertEquals(listOf("plus_monthly", "plus_yearly"), settings.paymentProvider?.packages?.map { it.tag })
        // A missing dynamicMenu becomes an empty list, so the check fails rather than throwing;
        // some entry must route to logout.
        assertTrue(settings.additionalSettings?.dynamicMenu.orEmpty().any { it.destination?.route == "logout" })

        val us = OTTApi.getNavigation("us").getOrThrow()
        // 18400 is also the page the home test loads, and it leads the bottom navigation of the us
        // portal.
        assertEquals(18400, us.bottom.first().id)
        assertEquals("mvpd_page", us.items.single { it.id == 1000030 }.target)
        // Item 1000030 is in the us navigation as an mvpd_page target but absent from the intl
        // bottom items, so navigation differs by portal.
        assertTrue(OTTApi.getNavigation("intl").getOrThrow().bottom.none { it.id == 1000030 })

        // With no language given, the translations come back in English.
        val english = OTTApi.getTranslations().getOrThrow()
        assertEquals("On air", english.get("app_on_air_title", Locale.ENGLISH))
        // No key starts with web_, so only app-side keys are delivered.
        assertTrue(english.none { it.key.startsWith("web_") })
        val spanish = OTTApi.getTranslations("es").getOrThrow()
        assertEquals("Al aire", spanish.get("app_on_air_title", Locale("es")))
        // A Spanish request returns entries whose translation maps hold Spanish alone.
        assertTrue(spanish.all { it.translations.keys.all { language -> language == "es" } })
    }

    @Test
    fun `home page - its modules and what each module type holds`() = runBlocking {
        assertEquals("home", OTTApi.getPage(18400).getOrThrow().slug)
        // associateBy keeps the order in which the API returned the modules and drops repeated
        // mappings. The seven-key list therefore checks both the order and that each mapping
        // occurs once.
        val modules = OTTApi.getModules(18400).getOrThrow().data.associateBy { it.type.mapping }
        assertEquals(
            listOf("teaser", "horizontal-box", "epg-content-lane", "content-box", "vertical-promotion", "horizontal-promotion", "text-block"),
            modules.keys.toList(),
        )
        assertNotNull(modules.getValue("horizontal-promotion").settings?.imageMobile)
        // The show-more link leads to page 18469, the page the schedule test opens.
        assertEquals(18469, modules.getValue("horizontal-box").settings?.showMoreLink?.pageId)

        // Loads the contents of the module with the given mapping, passing no limit or page.
        suspend fun items(mapping: String) = OTTApi.getModuleContents(modules.getValue(mapping).id).getOrThrow().data
        // The teaser mixes types, with three contents followed by a collection, compared by their
        // runtime classes.
        assertEquals(listOf(OTTContent::class, OTTContent::class, OTTContent::class, OTTCollection::class), items("teaser").map { it::class })
        assertEquals("Harbor City Open", (items("teaser").last() as OTTCollection).translation?.title)
        // Every item in the horizontal box is content with distribution type id 1.
        assertTrue(items("horizontal-box").all { it is OTTContent && it.distributionType?.id == 1 })
        // now is taken once, so every channel is judged against the same instant.
        val now = OffsetDateTime.now()
        items("epg-content-lane").map { it as OTTEpgChannel }.forEach { channel ->
            val playing = assertNotNull(channel.currentlyPlaying)
            // The current programme must span now, with the start inclusive and the end exclusive.
            assertTrue(OffsetDateTime.parse(playing.start) <= now && now < OffsetDateTime.parse(playing.end))
            // The next programme starts exactly when the current one ends, so there is no gap
            // between them.
            assertEquals(playing.end, channel.nextPlaying?.start)
        }
        assertEquals(listOf(150001, 150002), items("vertical-promotion").map { (it as OTTVerticalPromotion).id })
        // A text-block module holds no contents.
        assertTrue(items("text-block").isEmpty())
    }

    @Test
    fun `modules, module contents and related contents page by limit and page`() = runBlocking {
        // Walks the pages the way the app's paging sources do, and expects what one large page holds.
        suspend fun <T> walk(load: suspend (Int) -> Pair<List<T>, OTTMeta>): List<T> {
            // Pages are fetched one at a time and appended in order.
            val all = mutableListOf<T>()
            var page = 1
            while (true) {
                val (data, meta) = load(page)
                all += data
                // Stops on an empty page or on the last page. For example, 8 module contents at a
                // limit of 3 arrive as pages of 3, 3 and 2, and the walk ends once page 3 equals
                // lastPage.
                if (data.isEmpty() || page == meta.lastPage) return all
                // The next page is taken from meta.currentPage, so the walk follows the server's
                // own numbering.
                page = meta.currentPage + 1
            }
        }
        val modules = walk { page -> OTTApi.getModules(18400, 3, page).getOrThrow().let { it.data to it.meta } }
        // Walking pages of 3 must give the same ids, in the same order, as a single page of 50.
        assertEquals(OTTApi.getModules(18400, 50).getOrThrow().data.map { it.id }, modules.map { it.id })
        val contents = walk { page -> OTTApi.getModuleContents(130004, 3, page).getOrThrow().let { it.data to it.meta } }
        // The set of ids holds 8 distinct contents, so pages do not overlap.
        assertEquals(8, contents.map { (it as OTTContent).id }.toSet().size)
        val related = walk { page -> OTTApi.getRelatedContents(1641102, 1, page).getOrThrow().let { it.data to it.meta } }
        // With a limit of 1, each page holds one related content, and the walk still matches the
        // single large page.
        assertEquals(OTTApi.getRelatedContents(1641102, 50).getOrThrow().data.map { it.id }, related.map { it.id })

        // At a limit of 3, the 8 contents fill pages 1 to 3, so page 4 is empty and has no next
        // link.
        val beyond = OTTApi.getModuleContents(130004, 3, 4).getOrThrow()
        assertTrue(beyond.data.isEmpty())
        assertNull(beyond.links.next)
    }

    @Test
    fun `schedule page - tabs lead to the channel's programme and to the courts of a day`() = runBlocking {
        // The schedule page has a single module, and its contents are the tabs.
        val tabsModule = OTTApi.getModules(18469).getOrThrow().data.single()
        val tabs = OTTApi.getModuleContents(tabsModule.id, 10, 1).getOrThrow().data.filterIsInstance<OTTTab>()
        assertEquals(listOf("Tennis Channel", "Plus"), tabs.map { it.name })

        // A tab's id is passed as a module id, and its contents hold a single schedule.
        val channelSchedule = OTTApi.getModuleContents(tabs[0].id, 5, 1).getOrThrow().data.filterIsInstance<OTTSchedule>().single()
        assertEquals(893, channelSchedule.settings?.epgChannelSelect?.id)
        val programme = OTTApi.getEpgContents(channelSchedule.id, 5, 1).getOrThrow().data
        // The first programme of the channel schedule has not yet ended.
        assertTrue(OffsetDateTime.parse(programme.first().end) > OffsetDateTime.now())
        // A limit of 50 is enough for the day's 12 assets.
        val today = OTTApi.getEpgChannelAssets(893, day(0), day(1), 50, 1).getOrThrow().data
        assertEquals(12, today.size)
        // Every asset starts inside the half-open window from today's midnight to tomorrow's.
        assertTrue(today.all { OffsetDateTime.parse(it.start) >= OffsetDateTime.parse(day(0)) && OffsetDateTime.parse(it.start) < OffsetDateTime.parse(day(1)) })

        val plusSchedule = OTTApi.getModuleContents(tabs[1].id, 5, 1).getOrThrow().data.filterIsInstance<OTTSchedule>().single()
        val tournaments = OTTApi.getSchedulePlusContent(plusSchedule.id, "en", day(0), day(1), 1, 25).getOrThrow().data
        assertEquals(listOf("Harbor City Open", "Lakeside Classic"), tournaments.map { it.name })
        // Courts are keyed by name, and the center court holds a single entry.
        val centerCourt = tournaments.first().courts?.get("Center Court")?.single()
        assertEquals("Center Court", centerCourt?.court?.displayName)
        assertEquals("Center Court", centerCourt?.event?.metadata?.first()?.displayName)
        // Each pair is a distribution type id and a status id; there is one content, with 1 and 3.
        assertEquals(listOf(1 to 3), centerCourt?.event?.contents?.map { it.distributionType?.id to it.status?.id })
    }

    @Test
    fun `tournaments - categories, lists by group and status, one tournament with courts and contents`() = runBlocking {
        val categories = OTTApi.tournamentsCategories().getOrThrow().data
        // Category ids are sent as one comma-separated string.
        val all = categories.joinToString(",") { it.id.toString() }
        val atp = categories.filter { it.group == "atp" }.joinToString(",") { it.id.toString() }
        // Returns tournament names, in the order returned, for the given category ids and status.
        suspend fun names(ids: String, status: String) = OTTApi.tournaments(1, ids, status, 1, 10).getOrThrow().data.map { it.name }
        assertEquals(listOf("Lakeside Classic", "Harbor City Open"), names(all, "active"))
        // Narrowing the ids to one group leaves one of the two active tournaments.
        assertEquals(listOf("Harbor City Open"), names(atp, "active"))
        assertEquals(listOf("Riverside Futures", "Coastal Juniors", "Summer Exhibition Night"), names(all, "upcoming"))
        assertEquals(listOf("Northern Indoor Cup", "Bayview Open"), names(all, "completed"))

        val tournament = OTTApi.singleTournament(501).getOrThrow().data
        assertEquals("active", tournament.status)
        assertEquals(listOf(5011, 5012), tournament.tournaments.map { it.id })
        // orEmpty turns missing courts into an empty map, so the key check fails cleanly instead
        // of throwing.
        val courts = OTTApi.singleTournamentCourts(501, day(0), day(1)).getOrThrow().data.courts.orEmpty()
        assertEquals(setOf("", "Center Court", "Court 2"), courts.keys)
        // The event id of the single content on the center court, passed on as a string.
        val liveEvent = courts.getValue("Center Court").single().event.contents.single().event!!.id.toString()
        // The "1" and "3" arguments match the distribution type and status ids seen on the center
        // court content.
        assertEquals(listOf(1641103), OTTApi.singleTournamentContent(liveEvent, "1", "3", "en").getOrThrow().data.map { it.id })
        // On demand, only replays count: the highlights of the same event stay out.
        assertEquals(listOf(1641102), OTTApi.singleTournamentContent("9001", "2", "3", "en").getOrThrow().data.map { it.id })

        val providers = OTTApi.mvpd().getOrThrow().data
        // The provider's packages must include the tc_monthly tag.
        assertTrue(providers.single { it.providerId == "NorthCable" }.cleengPackages.any { it.tag == "tc_monthly" })
    }

    @Test
    fun `search - filters by text in the language asked for`() = runBlocking {
        // Asks for the results two at a time.
        val first = OTTApi.getSearchContent("rivera", "en", 2, 1).getOrThrow()
        val second = OTTApi.getSearchContent("rivera", "en", 2, 2).getOrThrow()
        // lastPage is 2, so the two pages hold all four results.
        assertEquals(2, first.meta.lastPage)
        val titles = (first.data + second.data).map { it.editorial?.translations?.get("en")?.title.orEmpty() }
        assertEquals(4, titles.toSet().size)
        // Every English title contains the search text, with its capital, so the match ignores
        // case.
        assertTrue(titles.all { "Rivera" in it })
        assertTrue(OTTApi.getSearchContent("repetición", "es").getOrThrow().data.isNotEmpty())
        // The Spanish term matches only when the Spanish language is asked for, so search looks at
        // the translation of that language.
        assertTrue(OTTApi.getSearchContent("repetición", "en").getOrThrow().data.isEmpty())
    }

    @Test
    fun `player - a content, its related contents, the channel and the landing module`() = runBlocking {
        val content = OTTApi.getContent(1641102).getOrThrow()
        // Content type and distribution type ids are compared together as one pair.
        assertEquals(270583 to 2, content.contentType?.id to content.distributionType?.id)
        assertEquals(listOf("S100000001_US", "S100000002_US"), content.payment?.entitlements?.map { it.entitlement })
        val related = OTTApi.getRelatedContents(1641102).getOrThrow().data
        // Related contents exclude the content itself and share its event's category3.
        assertTrue(related.isNotEmpty() && related.all { it.id != content.id && it.event?.category3?.id == content.event?.category3?.id })
        // Related contents come newest first, ordered by startTime in descending order.
        assertEquals(related.map { it.startTime }.sortedDescending(), related.map { it.startTime })

        assertEquals("Tennis Channel", OTTApi.getEpgChannel(893).getOrThrow().data.name)
        // Channels come back in this order, as ids 893 and 894.
        assertEquals(listOf(893, 894), OTTApi.getEpgChannels().getOrThrow().data.map { it.id })
        val landing = OTTApi.landingPage(130384).getOrThrow().data
        // The landing module's English features hold two entries.
        assertEquals(2, landing.settings.landingPageFeatures.en.features.size)
    }
}
