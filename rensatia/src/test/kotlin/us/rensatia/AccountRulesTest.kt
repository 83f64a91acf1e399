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
import us.rensatia.presentation.viewmodels.subscription.TCHRegisterSubscriptionDetailsViewModel
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionsViewModel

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
            assertTrue(domain.loginUseCase("fan@example.com", "Wrong1234").isFailure)
            assertTrue(preferences.getString("ott_token", null).isNullOrEmpty())
            assertTrue(domain.loginUseCase("fan@example.com", "Secret123").isSuccess)
            assertFalse(preferences.getString("ott_token", null).isNullOrEmpty())
            assertEquals("fan@example.com", domain.getProfileUseCase(false).getOrThrow().email)
            assertEquals("100001", preferences.getString("cleeng_user_id", null))
            // The seed account's only offer is cancelled and past its expiry: not active.
            assertTrue(domain.getProfileUseCase(true).getOrThrow().getActiveOffers().isEmpty())

            // A token the backend no longer knows: a cached-mode failure keeps it, an uncached one
            // logs the user out.
            preferences.edit().putString("ott_token", "ended-session").commit()
            val fresh = us.rensatia.domain.user.TCHGetProfileUseCaseImpl(app.core.ottApi, app.core.keyValueStore)
            assertTrue(fresh(true).isFailure)
            assertEquals("ended-session", preferences.getString("ott_token", null))
            assertTrue(fresh(false).isFailure)
            assertEquals("", preferences.getString("ott_token", null))
            assertEquals("", preferences.getString("cleeng_user_id", null))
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
        fun settle(done: () -> Boolean) {
            var waited = 0
            while (!done() && waited < 20_000) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
                waited += 100
            }
            assertTrue(done())
        }
        // The plans screen and the registration's payment screen.
        val subscriptions = factory.create(TCHSubscriptionsViewModel::class.java)
        subscriptions.initApi(packageInfo)
        val details = factory.create(TCHRegisterSubscriptionDetailsViewModel::class.java)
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
                    backend.expireToken(expired)
                    // The first call answers 401; the retry, with the extended token, gets past the
                    // token check to the offer and receipt checks, which the store's purchase can't pass.
                    val failure = runCatching { pay() }.exceptionOrNull()
                    assertTrue("$failure", (failure as OttApiException).statusCode in listOf(404, 422))
                    assertFalse(preferences.getString("ott_token", null) == expired)
                    assertTrue(app.domain.getProfileUseCase(false).isSuccess)
                }
            }
        } finally {
            StandInPlayStore.clearPurchases()
        }
    }
}
