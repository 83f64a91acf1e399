/*
 * Exercises the customer calls of OTTApi against the shared OttBackend, which the companion starts
 * once and points the API at before any test runs. Within each test, calls feed the next: a login
 * token opens the profile, session and entitlement calls, and ending sessions or renewing a token
 * changes which earlier tokens the backend still accepts. Failures are checked through the error
 * helper, which unwraps a Result into the OTTApiException carrying both the HTTP response and the
 * parsed error body. All tests share one backend and one seed account, so sessions are told apart
 * by device name and registration uses a fresh e-mail.
 */
package ott.api

import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Test
import ott.api.exception.OTTApiException
import stubs.ott.OttBackend

/** The customer calls of ott.api.OTTApi: sign-in, registration, profile, sessions, access and entitlements. */
class OTTApiCustomerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // The backend has to be running before init, so that the host handed to OTTApi.init
            // answers; @JvmStatic makes this a static method, which JUnit 4 needs for
            // @BeforeClass.
            OttBackend.shared()
            OTTApi.init(OttBackend.API_HOST, "cleeng")
        }
    }

    /**
     * assertIs fails the test both when the Result succeeded (exceptionOrNull is null) and when it
     * failed with another type, so a caller asserts the failure and gets the typed exception in
     * one step.
     */
    private fun Result<*>.error(): OTTApiException = assertIs<OTTApiException>(exceptionOrNull())

    /**
     * Logs the seed account in under the given device name, which getSessions later reports as
     * appDeviceName; the !! fails the test if a successful login carries no token.
     */
    private suspend fun login(device: String) =
        OTTApi.login("fan@example.com", "Secret123", "10.0.1", device).getOrThrow().token!!

    @Test
    fun `login, profile and sessions - list, end one, end the others, renew and log out`() = runBlocking {
        val first = login("Pixel-1")
        val second = login("Pixel-2")
        val profile = OTTApi.profile(second).getOrThrow()
        assertEquals("Alex" to "10001", profile.ssoProfile?.givenName to profile.ssoProfile?.userMetadata?.zipCode)
        // One offer in all and none active, because the seed account's only offer isn't running.
        assertEquals(1 to 0, profile.getAllOffers().size to profile.getActiveOffers().size)
        assertEquals(3, profile.transactions?.size)

        val sessions = OTTApi.getSessions(second).getOrThrow().data.orEmpty()
        assertEquals("Pixel-2", sessions.single { it.isCurrent == true }.meta?.appDeviceName)
        // The second device ends the first device's session, and from then on the first token is
        // answered with 401.
        OTTApi.deleteSession(second, sessions.single { it.meta?.appDeviceName == "Pixel-1" }.id!!).getOrThrow()
        assertEquals(401, OTTApi.profile(first).error().response.code())
        val third = login("Pixel-3")
        // deleteSessions ends every session except the caller's: the third token is then rejected,
        // and the caller's list shrinks to its own current session alone.
        OTTApi.deleteSessions(second).getOrThrow()
        assertEquals(401, OTTApi.profile(third).error().response.code())
        assertEquals(listOf(true), OTTApi.getSessions(second).getOrThrow().data?.map { it.isCurrent })

        // The old token stops working as soon as it is extended, so from here only renewed is
        // valid, until logout ends it as well.
        val renewed = OTTApi.extendToken(second).getOrThrow().token!!
        assertEquals(401, OTTApi.profile(second).error().response.code())
        OTTApi.logout(renewed).getOrThrow()
        assertEquals(401, OTTApi.profile(renewed).error().response.code())
    }

    @Test
    fun `register with the consents and locale, then edit the profile`() = runBlocking {
        val locale = OTTApi.getLocale().getOrThrow()
        val consents = OTTApi.getConsents().getOrThrow()
        // nanoTime makes the address new on every run, so the first register succeeds and the
        // second, with the same map, meets the 422 duplicate rule.
        val email = "new-${System.nanoTime()}@example.com"
        val request = mapOf(
            "email" to email, "password" to "Passw0rd!", "locale" to locale.locale!!, "country" to locale.country!!,
            "currency" to locale.currency!!,
            "consents" to consents.map { mapOf("name" to it.name, "version" to it.version, "state" to "accepted") },
        )
        val token = OTTApi.register(request, "10.0.1", "Pixel").getOrThrow().token!!
        val duplicate = OTTApi.register(request, "10.0.1", "Pixel").error()
        assertEquals(422, duplicate.response.code())
        assertEquals(listOf("The email has already been taken."), duplicate.apiError.errors?.get("email"))

        OTTApi.editProfile(token, mapOf("firstName" to "Robin", "lastName" to "Hale", "zipCode" to "94105")).getOrThrow()
        // Both invalid fields are reported in one answer, keyed by field name, and the rejected
        // edit leaves the values saved just before in place, as the profile read below shows.
        val rejected = OTTApi.editProfile(token, mapOf("firstName" to "", "zipCode" to "?")).error()
        assertEquals(setOf("firstName", "zipCode"), rejected.apiError.errors?.keys)
        val profile = OTTApi.profile(token).getOrThrow()
        assertEquals(email, profile.email)
        assertEquals(listOf("Robin", "Hale", "94105"),
            listOf(profile.ssoProfile?.givenName, profile.ssoProfile?.familyName, profile.ssoProfile?.userMetadata?.zipCode))
        assertEquals<List<String?>?>(consents.map { it.name }, profile.consents?.filter { it.state == "accepted" }?.map { it.name })
    }

    @Test
    fun `password reset is sent for known e-mail addresses only`() = runBlocking {
        assertTrue(OTTApi.triggerPasswordResetPUT("fan@example.com").isSuccess)
        val unknown = OTTApi.triggerPasswordResetPUT("nobody@example.com").error()
        assertEquals(422, unknown.response.code())
        assertTrue(unknown.apiError.errors?.containsKey("email") == true)
    }

    @Test
    fun `check-access follows the content's payment and the caller, entitlements answer unpaid`() = runBlocking {
        val token = login("Pixel-access")
        // The app sends the stored token as it is, without a scheme.
        val signedIn = mapOf("Authorization" to token)
        // As these checks show: 1641107 is granted with no Authorization header, 1641104 needs a
        // signed-in caller (401 without one, granted with one), and 1641103 is refused with 403
        // even when signed in. A granted answer is a non-blank string.
        assertTrue(OTTApi.checkAccess(emptyMap(), 1641107).getOrThrow().isNotBlank())
        assertEquals(401, OTTApi.checkAccess(emptyMap(), 1641104).error().response.code())
        assertTrue(OTTApi.checkAccess(signedIn, 1641104).getOrThrow().isNotBlank())
        assertEquals(403, OTTApi.checkAccess(signedIn, 1641103).error().response.code())

        // The account is known for this offer but hasn't paid, so the answer is a success with
        // accessGranted false rather than an error; an unknown offer id answers 404.
        val entitlement = OTTApi.getEntitlementAccess(token, "S100000001_US").getOrThrow()
        assertFalse(entitlement.accessGranted)
        assertEquals(100001L to "S100000001_US", entitlement.customerId to entitlement.offerId)
        assertEquals(404, OTTApi.getEntitlementAccess(token, "S999").error().response.code())
    }

    @Test
    fun `errors arrive as OTTApiException with the status and the parsed body`() = runBlocking {
        // Any string the backend never issued as a token gets 401, with a message starting
        // "Unauthenticated".
        val unauthorized = OTTApi.profile("not-a-token").error()
        assertEquals(401, unauthorized.response.code())
        assertTrue(unauthorized.apiError.message.orEmpty().startsWith("Unauthenticated"))
        val notFound = OTTApi.getContent(1).error()
        assertEquals(404 to "Content not found.", notFound.response.code() to notFound.apiError.message)
        // A wrong password gets 401, while an empty one gets 422 with a field error, so a caller
        // tells a credential failure from a validation failure by the status.
        val wrongPassword = OTTApi.login("fan@example.com", "wrong", "10.0.1", "Pixel").error()
        assertEquals(401, wrongPassword.response.code())
        val missingPassword = OTTApi.login("fan@example.com", "", "10.0.1", "Pixel").error()
        assertEquals(422, missingPassword.response.code())
        assertEquals(listOf("The password field is required."), missingPassword.apiError.errors?.get("password"))
    }
}
