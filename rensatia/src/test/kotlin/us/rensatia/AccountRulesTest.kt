package us.rensatia

import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.ott.OttBackend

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
}
