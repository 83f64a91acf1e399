/*
 * Runs the OttApi client, built by OttApiBuilder with a user provider, app name, version and
 * device name, against the shared OttBackend API host. Calls are suspend functions, so each test
 * runs inside runBlocking. Failures surface as OttApiException carrying the HTTP status and a
 * parsed error body with a message and per-field errors. The tests cover settings, navigation and
 * pages, the account flow, access checks, store payments, videos, search, the EPG and error
 * mapping. setLanguage changes what later calls on the same api return.
 */
package obraria.ott.api

import java.time.LocalDate
import java.time.ZoneOffset
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import obraria.ott.api.domain.checkaccess.OttCheckAccessParams
import obraria.ott.api.domain.content.video.OttVideoDistributionType
import obraria.ott.api.domain.content.video.OttVideoPayment
import obraria.ott.api.domain.content.video.OttVideoStatus
import obraria.ott.api.domain.epg.OttGetEpgChannelAssetsCountsParams
import obraria.ott.api.domain.epg.OttGetEpgChannelAssetsParams
import obraria.ott.api.domain.payment.OttPaymentParams
import obraria.ott.api.domain.profile.OttProfile
import obraria.ott.api.domain.search.OttSearchParams
import obraria.ott.api.exception.OttApiException
import org.junit.BeforeClass
import org.junit.Test
import stubs.ott.OttBackend

/** obraria's OttApi as the app builds it, against the stand-in. */
class OttApiV3Test {

    companion object {
        /**
         * Runs once for the class, so the API host answers before the first test.
         */
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            OttBackend.shared()
        }
    }

    /**
     * JUnit builds a new instance per test, so the language set by setLanguage in one test does
     * not carry into the others.
     */
    private val api = OttApiBuilder(OttBackend.API_HOST)
        .userProvider(OttUserProvider.Cleeng)
        .appName("Android App")
        .appVersion("10.0.1")
        .deviceName("Pixel-8")
        .build()

    /**
     * Gives midnight UTC of today plus offset days. Offset 1 gives tomorrow's date followed by
     * T00:00:00+00:00. It uses the real clock, so EPG windows follow the day the tests run.
     */
    private fun today(offset: Long) = "${LocalDate.now(ZoneOffset.UTC).plusDays(offset)}T00:00:00+00:00"

    @Test
    fun `settings, navigation in the chosen language and page modules`() = runBlocking {
        val settings = api.getSettings()
        assertEquals("US", settings.networkCountryCode)
        assertEquals(listOf("us", "intl"), settings.portals.map { it.name })
        // Package ids are read through id.provider, and the safe calls make a missing
        // paymentProvider fail the comparison instead of throwing.
        assertEquals(listOf("S100000001_US", "S100000002_US"), settings.paymentProvider?.packages?.map { it.id.provider })
        assertEquals("Home", api.getNavigation().bottomItems.first().name)
        api.setLanguage("es")
        // The same navigation call now returns Spanish names, which proves that setLanguage
        // affects later requests.
        assertEquals("Inicio", api.getNavigation().bottomItems.first().name)

        assertEquals(18469, api.getPage("schedule").id)
        // Keying by type.mapping collapses duplicates, so a size of 7 also proves that all seven
        // mappings are distinct.
        val modules = api.getPageModules(18400).associateBy { it.type.mapping }
        assertEquals(7, modules.size)
        assertEquals("center", modules.getValue("text-block").settings?.textBlockSettings?.align)
        // orEmpty turns a missing image into an empty string, so the check fails cleanly instead
        // of throwing.
        assertTrue(modules.getValue("horizontal-promotion").settings?.horizontalPromotionSettings?.imageMobile.orEmpty().isNotEmpty())
    }

    @Test
    fun `sign in, profile, sessions, token renewal and sign out`() = runBlocking {
        val token = api.login("fan@example.com", "Secret123").token
        // assertIs both checks the profile type and returns it cast, so its id and offers can be
        // read.
        val profile = assertIs<OttProfile.OttCleengProfile>(api.getProfile(token))
        assertEquals(100001L to listOf("cancelled"), profile.id to profile.offers.map { it.status })
        assertEquals(1, api.getSessions(token).count { it.isCurrent })

        val renewed = api.extendToken(token).token
        // After extendToken the old token is rejected with 401, so renewing retires the previous
        // token.
        assertEquals(401, assertFailsWith<OttApiException> { api.getProfile(token) }.statusCode)
        api.logout(renewed)
        // logout invalidates the renewed token too, so the sessions call with it fails with 401.
        assertEquals(401, assertFailsWith<OttApiException> { api.getSessions(renewed) }.statusCode)
    }

    @Test
    fun `check-access asks for the content with the caller's token`() = runBlocking {
        val token = api.login("fan@example.com", "Secret123").token
        // Content 1641104 yields non-blank access data, unpaid content 1641103 gives 403, and an
        // unknown token gives 401.
        assertTrue(api.checkAccess(OttCheckAccessParams(token, 1641104)).data.isNotBlank())
        val unpaid = assertFailsWith<OttApiException> { api.checkAccess(OttCheckAccessParams(token, 1641103)) }
        assertEquals(403, unpaid.statusCode)
        assertEquals(401, assertFailsWith<OttApiException> { api.checkAccess(OttCheckAccessParams("expired", 1641104)) }.statusCode)
    }

    @Test
    fun `store purchases are answered unpaid`() = runBlocking {
        val token = api.login("fan@example.com", "Secret123").token
        val receipt = OttPaymentParams.CleengAndroid.Receipt("plus_monthly", "purchase-token", "com.example.ottapp", "GPA.1")
        val unpaid = assertFailsWith<OttApiException> { api.payment(OttPaymentParams.CleengAndroid(token, "S100000001_US", receipt)) }
        assertEquals(422, unpaid.statusCode)
        // A 422 reply reports the rejected purchase through the per-field errors map, keyed by
        // receipt.
        assertTrue(unpaid.error.errors.containsKey("receipt"))
        // The token is checked as well: an unknown token gives 401 before any unpaid answer.
        val signedOut = assertFailsWith<OttApiException> { api.payment(OttPaymentParams.CleengAndroid("expired", "S100000001_US", receipt)) }
        assertEquals(401, signedOut.statusCode)
    }

    @Test
    fun `videos, search and a day of the EPG`() = runBlocking {
        val replay = api.getVideo(1641102)
        // A video can be on demand while its status is live, and both fields are checked together
        // as a pair.
        assertEquals(OttVideoDistributionType.OnDemand to OttVideoStatus.Live, replay.distributionType to replay.status)
        // assertIs returns the payment cast to Pay, which exposes its two entitlements.
        assertEquals(2, assertIs<OttVideoPayment.Pay>(replay.payment).entitlements.size)
        assertEquals(4, api.search(OttSearchParams("rivera", 10)).size)

        val channel = api.getEpgChannels().single { it.id == 893 }
        assertNotNull(channel.currentlyPlaying?.video)
        // The counts below show 12 assets per day. With a limit of 5, page 3 holds items 11 and
        // 12, which is why exactly 2 come back.
        val day = api.getEpgChannelAssets(OttGetEpgChannelAssetsParams(893, today(0), today(1), limit = 5, page = 3))
        assertEquals(2, day.size)
        val counts = api.getEpgChannelAssetsCounts(OttGetEpgChannelAssetsCountsParams(893, today(-1), today(2)))
        // From yesterday to two days ahead gives three days, each counted at 12, in the order of
        // the map's values.
        assertEquals(listOf(12, 12, 12), counts.values.toList())
    }

    @Test
    fun `errors carry the status and the parsed message`() = runBlocking {
        val notFound = assertFailsWith<OttApiException> { api.getVideo(1) }
        // A missing video gives 404, and its message is parsed into error.error.
        assertEquals(404 to "Content not found.", notFound.statusCode to notFound.error.error)
        val wrongPassword = assertFailsWith<OttApiException> { api.login("fan@example.com", "wrong") }
        assertEquals(401, wrongPassword.statusCode)
        val missingEmail = assertFailsWith<OttApiException> { api.login("", "Secret123") }
        // A missing email gives 422, with the message found under the email key of the per-field
        // errors.
        assertEquals(422 to "The email field is required.", missingEmail.statusCode to missingEmail.error.errors["email"])
    }
}
