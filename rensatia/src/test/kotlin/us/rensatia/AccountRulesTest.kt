/*
 * Checks the account rules under Robolectric through the app's own TCHApp domain, view-model
 * factory and shared preferences, all calling the shared OttBackend. The login and profile use
 * cases write the token under "ott_token" and the customer id beside it, and the first test traces
 * when these are written and when they are cleared. The payment test expires the current token
 * before each purchase call to drive the 401 path, which renews the token and retries once. The
 * TC/Plus test changes provider keys in the key-value store and the seed offer's expiry, then
 * polls two view models until both report the expected pair. Every test shares the application's
 * preferences and the one backend, so the offer expiry is put back in a finally block.
 */
package us.rensatia

import android.content.Context
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.android.billingclient.api.StandInPlayStore
import obraria.ott.api.exception.OttApiException
import stubs.ott.OttBackend
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.viewmodels.player.TCHPlayerDetailsViewModel
import us.rensatia.presentation.viewmodels.subscription.TCHRegisterSubscriptionDetailsViewModel
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionsViewModel
import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentViewModel
import us.rensatia.ui.util.PortalSettings

/** The rules the account jobs rest on, through the program's own domain against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    @Test
    fun tokenIsKeptAtLoginAndDroppedWhenAnUncachedProfileFails() {
        OttBackend.shared()
        val app = RuntimeEnvironment.getApplication() as TCHApp
        val preferences = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        val domain = app.domain
        runBlocking {
            // A failed login writes no token.
            assertTrue(domain.loginUseCase("fan@example.com", "Wrong1234").isFailure)
            assertTrue(preferences.getString("ott_token", null).isNullOrEmpty())
            assertTrue(domain.loginUseCase("fan@example.com", "Secret123").isSuccess)
            assertFalse(preferences.getString("ott_token", null).isNullOrEmpty())
            assertEquals("fan@example.com", domain.getProfileUseCase(false).getOrThrow().email)
            // The first profile read also stores the account's customer id.
            assertEquals("100001", preferences.getString("cleeng_user_id", null))
            // The seed account's only offer is cancelled and past its expiry: not active.
            assertTrue(domain.getProfileUseCase(true).getOrThrow().getActiveOffers().isEmpty())

            // A token the backend no longer knows: a cached-mode failure keeps it, an uncached one
            // logs the user out.
            preferences.edit().putString("ott_token", "ended-session").commit()
            // A new TCHGetProfileUseCaseImpl over the core's ottApi and keyValueStore is called
            // with true and then false: with true the failure leaves the stored token alone, with
            // false it sets both the token and the customer id to empty strings.
            val fresh = us.rensatia.domain.user.TCHGetProfileUseCaseImpl(app.core.ottApi, app.core.keyValueStore)
            assertTrue(fresh(true).isFailure)
            assertEquals("ended-session", preferences.getString("ott_token", null))
            assertTrue(fresh(false).isFailure)
            assertEquals("", preferences.getString("ott_token", null))
            assertEquals("", preferences.getString("cleeng_user_id", null))
            // Once the token is cleared, even the domain's cached-mode call fails, so no earlier
            // profile is served.
            assertTrue(domain.getProfileUseCase(true).isFailure)
        }
    }

    @Test
    fun aPaymentAnsweredWith401ExtendsTheTokenAndRetriesOnce() {
        val backend = OttBackend.shared()
        val app = RuntimeEnvironment.getApplication() as TCHApp
        val preferences = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        val purchase = StandInPlayStore.setPurchase(app.packageName, "plus_monthly")
        val billing = BillingClientProvider(app) { _, _ -> }
        val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
        val factory = app.presentation.viewModelFactory
        // Idles the main looper and sleeps in 100 ms steps until done is true or 20 s have passed,
        // then asserts it; work the view models post to the main thread only runs while the looper
        // is idled.
        fun settle(done: () -> Boolean) {
            var waited = 0
            while (!done() && waited < 20_000) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
                waited += 100
            }
            assertTrue(done())
        }
        // The portal that the splash screen chooses at the start, whose packages the plans hold.
        PortalSettings(app).initPortal(runBlocking { app.domain.getSettingsUseCase().getOrThrow() })
        // The plans screen and the registration's payment screen.
        val subscriptions = factory.create(TCHSubscriptionsViewModel::class.java)
        subscriptions.initApi(packageInfo)
        val details = factory.create(TCHRegisterSubscriptionDetailsViewModel::class.java)
        // The details view model starts loading when it is created; initApi is called only after
        // that load ends.
        settle { !details.isLoading }
        details.initApi(packageInfo)
        try {
            runBlocking {
                assertTrue(app.domain.loginUseCase("fan@example.com", "Secret123").isSuccess)
                for (pay in listOf<suspend () -> Unit>(
                    { subscriptions.validatePurchaseMiddleware(purchase, billing) },
                    { details.validatePurchaseMiddleware(purchase, billing) },
                )) {
                    val expired = preferences.getString("ott_token", null)!!
                    // expireToken makes the backend answer 401 for the token the app holds, so the
                    // payment call has to take the renew-and-retry path.
                    backend.expireToken(expired)
                    // The first call answers 401; the retry, with the extended token, gets past the
                    // token check to the offer and receipt checks, which the store's purchase can't pass.
                    val failure = runCatching { pay() }.exceptionOrNull()
                    // Only 422 passes: a second 401 would mean the retry didn't use a new token.
                    // "$failure" as the message shows what came back when the cast or the status
                    // check fails.
                    assertEquals("$failure", 422, (failure as OttApiException).statusCode)
                    // The stored token has changed and an uncached profile read works with it, so
                    // the extended token was saved, not only used for the retry.
                    assertFalse(preferences.getString("ott_token", null) == expired)
                    assertTrue(app.domain.getProfileUseCase(false).isSuccess)
                }
            }
        } finally {
            StandInPlayStore.clearPurchases()
        }
    }

    @Test
    fun tcAndPlusComeFromTheProviderPackagesAndTheActiveOffers() {
        val backend = OttBackend.shared()
        val app = RuntimeEnvironment.getApplication() as TCHApp
        val store = app.core.keyValueStore
        val factory = app.presentation.viewModelFactory
        /** What the player's details and a tournament's page decide, as (TC, Plus) each. */
        fun expect(tc: Boolean, plus: Boolean) {
            val player = factory.create(TCHPlayerDetailsViewModel::class.java)
            val tournament = factory.create(TCHSingleTournamentViewModel::class.java)
            fun status() = listOf(player.isTCUser.value to player.isPlusUser.value,
                tournament.isTCUser.value to tournament.isPlusUser.value)
            var waited = 0
            while (status() != listOf(tc to plus, tc to plus) && waited < 10_000 || waited < 1_500) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
                waited += 100
            }
            assertEquals(listOf(tc to plus, tc to plus), status())
        }
        expect(tc = false, plus = false)
        // Signed in with a TV provider: TC; Plus only where the provider's packages hold a plus tag.
        store.putString("mvpd_token", "mvpd-token-1")
        store.putString("mvpd_provider_id", "BayFiber")
        expect(tc = true, plus = false)
        store.putString("mvpd_provider_id", "NorthCable")
        expect(tc = true, plus = true)
        // Without a provider, the account's offers decide: the seed's plus offer is cancelled and past
        // its expiry, then cancelled but still running.
        store.putString("mvpd_token", "")
        runBlocking { assertTrue(app.domain.loginUseCase("fan@example.com", "Secret123").isSuccess) }
        expect(tc = false, plus = false)
        try {
            // Moves the seed offer's expiry to an hour from now, in seconds since the epoch; the
            // uncached profile read then fetches the changed offer before expect creates its view
            // models.
            backend.setOfferExpiry("fan@example.com", "S100000001_US", System.currentTimeMillis() / 1000 + 3600)
            runBlocking { app.domain.getProfileUseCase(false).getOrThrow() }
            expect(tc = false, plus = true)
        } finally {
            // Back to the seed's expiry.
            backend.setOfferExpiry("fan@example.com", "S100000001_US", 1713175200)
        }
    }
}
