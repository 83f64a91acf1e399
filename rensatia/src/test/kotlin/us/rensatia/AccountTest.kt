/*
 * Drives the app on the device through ProgramAOnDevice with text steps: run takes steps such as
 * "tap <text>", "type <text>", "back" and "wait <ms>", and waitFor returns the shown texts that
 * the assertions search. Each test starts from a launched app whose More item is showing, and most
 * first log the seed account in through the login screen. To check what a screen saved, store
 * reads the app's shared preferences directly. Play store purchases that a test sets are cleared
 * after every test, so a restore or a checkout in one test never sees another test's purchase.
 */
package us.rensatia

import android.content.Context
import com.android.billingclient.api.StandInPlayStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import stubs.ott.OttBackend
import us.rensatia.device.ProgramAOnDevice

/**
 * Jobs A11 to A18 on the device, against the backend, Adobe Pass and Play store stand-ins: log in,
 * TV-provider sign-in, register, plans and checkout, the more screen, subscription and payment
 * details, the profile.
 */
// A tall phone, so that the long login and plan screens show their last rows without scrolling.
@Config(qualifiers = "w411dp-h1600dp-port")
class AccountTest : ProgramAOnDevice() {

    @Before
    fun start() {
        // Launches the app, then waits for More, so every test begins once the first screen is up.
        device.launch()
        waitFor("More")
    }

    @After
    fun clearPurchases() {
        StandInPlayStore.clearPurchases()
    }

    /**
     * Reads the app's preferences under the package name, where the token and the provider id are
     * kept: null when a key was never written, and the empty string once a sign-out has cleared
     * it.
     */
    private fun store(key: String): String? = RuntimeEnvironment.getApplication()
        .let { it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE) }
        .getString(key, null)

    /** From the more screen to the login screen. */
    private fun openLogin() {
        run("tap More")
        waitFor("Sign in")
        run("tap Sign in")
        waitFor("Forgot password?")
    }

    private fun logIn(email: String = "fan@example.com", password: String = "Secret123") {
        openLogin()
        // The fixed 1.5 s wait lets the login call finish before the caller's next waitFor.
        run("tap E-mail", "type $email", "tap Password", "type $password", "tap Sign in", "wait 1500")
    }

    @Test
    fun a11_logIn() {
        openLogin()
        // Empty fields: the backend's field errors.
        run("tap Sign in")
        waitFor("field is required")
        // A wrong password.
        run("tap E-mail", "type fan@example.com", "tap Password", "type Wrong1234", "tap Sign in")
        waitFor("The e-mail address or password is not correct.")
        // A failed login leaves no token.
        assertTrue(store("ott_token").isNullOrEmpty())
        // The right one: the token is kept, and the account without an active offer is offered a plan.
        run("back")
        logIn()
        waitFor("No active subscription")
        assertFalse(store("ott_token").isNullOrEmpty())
    }

    @Test
    fun a12_tvProviderSignInSearchAndSignOut() {
        openLogin()
        // The promoted providers of the backend's list, as the AccessEnabler offers them.
        waitFor("Select your provider")
        waitFor("Bay Fiber TV")
        run("tap North Cable")
        waitFor("Your TV provider")
        // Picking a provider stores its id; signing out sets it to the empty string rather than
        // removing it.
        assertEquals("NorthCable", store("mvpd_provider_id"))
        run("tap Sign out")
        waitFor("Select your provider")
        assertEquals("", store("mvpd_provider_id"))
        // Every provider, searched.
        run("tap View more providers")
        waitFor("Start typing your provider")
        run("tap Start typing your provider", "type metro")
        val shown = waitFor("Metro Stream")
        // The search narrows the list: a promoted provider isn't among the results for "metro".
        assertFalse(shown.toString(), shown.any { it.contains("North Cable") })
    }

    @Test
    fun a16_moreMenuAndLogout() {
        logIn()
        waitFor("No active subscription")
        run("back")
        // Signed in: the menu's rows for a signed-in user.
        waitFor("fan@example.com")
        val shown = waitFor("Payment details")
        assertTrue(shown.toString(), shown.contains("Profile"))
        // The version row shows the version name with the version code in brackets, and no Sign in
        // row is shown while signed in.
        assertTrue(shown.toString(), shown.contains("Version 10.0.1 (163)"))
        assertFalse(shown.toString(), shown.contains("Sign in"))
        run("tap Sign out")
        waitFor("Do you want to sign out?")
        // The second Sign out is the dialog's confirm button; after it, the token is cleared to
        // the empty string.
        run("tap Sign out", "wait 1500")
        waitFor("Sign in")
        assertEquals("", store("ott_token"))
    }

    @Test
    fun a18_profileSessionsEditAndPasswordReset() {
        logIn()
        waitFor("No active subscription")
        run("back")
        // Two sessions of the account: this one and another device's, which this one ends.
        logInElsewhere()
        waitFor("Profile")
        run("tap Profile")
        waitFor("Signed-in devices")
        waitFor("Living room TV")
        // Counts the Remove buttons, then waits in 250 ms steps, for at most 10 s, until exactly
        // one has gone.
        val others = device.shown().count { it == "Remove" }
        run("tap Remove")
        var waited = 0
        while (device.shown().count { it == "Remove" } != others - 1 && waited < 10_000) {
            device.settle(250)
            waited += 250
        }
        // On failure, the message carries the shown texts and the log.
        assertEquals(device.shown().joinToString("\n") + log, others - 1, device.shown().count { it == "Remove" })
        waitFor("Alex")
        run("tap Edit")
        waitFor("Save changes")
        // The edit saves a new last name; the toast confirms that the backend accepted it.
        run("tap Morgan", "type Smith", "tap Save changes", "wait 1500")
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast())
        // Back on the profile, read again from the backend; then the reset e-mail asked for.
        run("back")
        waitFor("Smith")
        run("tap Change password")
        waitFor("Reset password")
        run("tap OK", "wait 1500")
        assertEquals("Check your e-mail for the reset link.", ShadowToast.getTextOfLatestToast())
        // The dialog closed, the profile resumed: still the edited name.
        assertTrue(log.toString(), device.shown().any { it.contains("Smith") })
    }

    @Test
    fun a14_plansAndRestore() {
        logIn()
        waitFor("No active subscription")
        run("back")
        waitFor("Subscription plans")
        run("tap Subscription plans")
        // The plans of the settings, named by them and priced by the store.
        waitFor("PLUS YEARLY")
        // Both plan prices are checked, the yearly and the monthly one.
        waitFor("$99.99")
        waitFor("$9.99")
        // The store holds no purchase to restore.
        run("tap Restore purchases", "wait 1500")
        // With nothing to restore, the answer is a toast, and the screen doesn't change.
        assertEquals("You have no active subscription in Google Play Store.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun a15_checkoutAnswersUnpaid() {
        logIn()
        waitFor("No active subscription")
        run("back")
        waitFor("Subscription plans")
        run("tap Subscription plans")
        waitFor("$9.99")
        run("tap $9.99")
        waitFor("Pay $9.99")
        // The store's checkout is not paid; then one the test has paid for, which the payment
        // service can't confirm: either way the plan stays unbought.
        run("tap Pay $9.99", "wait 1500")
        StandInPlayStore.setPurchase(RuntimeEnvironment.getApplication().packageName, "plus_monthly")
        // The second pay, made with a purchase in place, still ends on the pay screen, as the next
        // waitFor checks.
        run("tap Pay $9.99", "wait 3000", "screen")
        waitFor("Pay $9.99")
        run("back", "back")
        waitFor("Subscription plans")
    }

    @Test
    fun a17_paymentDetails() {
        logIn()
        waitFor("No active subscription")
        run("back")
        waitFor("Payment details")
        run("tap Payment details", "wait 1500", "screen")
        // The payment details list shows a transaction id of the seed account.
        waitFor("T000003")
    }

    @Test
    fun a13_registerThenDetails() {
        run("tap More")
        waitFor("Subscription plans")
        run("tap Subscription plans")
        waitFor("$9.99")
        run("tap $9.99")
        waitFor("Create your account")
        // Registration is reached by choosing a plan while signed out; the token is stored after
        // the first Continue, before the details step.
        run("tap E-mail", "type new.fan@example.com", "tap Password", "type Passw0rd!", "tap Continue", "wait 1500")
        waitFor("First name")
        assertFalse(store("ott_token").isNullOrEmpty())
        // Continue on the details step leads to the payment screen of the chosen plan.
        run("tap First name", "type Sam", "tap Last name", "type Rivera", "tap ZIP code", "type 94105", "tap Continue", "wait 1500")
        waitFor("Pay $9.99")
    }

    /** A session of the seed account on another device, straight at the backend. */
    private fun logInElsewhere() {
        // Posts straight to the backend's login endpoint under its own app and device names, so
        // the app's session list shows a second device; the 200 check fails the test if that login
        // was refused.
        val connection = URL(OttBackend.BASE_URL + "cleeng/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("x-ott-app-name", "TV App")
        connection.setRequestProperty("x-ott-app-device-name", "Living room TV")
        // use closes the stream and so ends the request body before responseCode is read.
        connection.outputStream.use {
            it.write("""{"email":"fan@example.com","password":"Secret123"}""".toByteArray())
        }
        assertEquals(200, connection.responseCode)
        connection.disconnect()
    }
}
