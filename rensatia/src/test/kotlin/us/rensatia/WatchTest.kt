/*
 * Tests watching and casting in two ways: by driving the app on screen through the device harness,
 * and by calling its own objects directly. The watch test taps from the home page into the player,
 * then emits a StartPlayerAction on the presentation layer's action flow to reach the licence
 * error. The cast test loads the manifest's options provider and a parsed player config. The token
 * test calls the token use case before and after storing a login token. Private fields are read by
 * reflection to see which config address the player got, and all tests share the app's key-value
 * store.
 */
package us.rensatia

import ag.obraria.avvplayer.authorization.TokenPurpose
import ag.obraria.avvplayer.config.AVVConfigParser
import ag.obraria.avvplayer.config.AVVConfigUrl
import ag.obraria.avvplayer.config.ConfigValidation
import ag.obraria.avvplayer.config.ConfigValidationAdapter
import ag.obraria.avvplayer.player.PlayerCore
import ag.obraria.avvplayer.player.chromecast.CastButtonAvailability
import ag.obraria.avvplayer.player.licencing.LicencePrefs
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.OptionsProvider
import java.net.URL
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import ott.api.OTTApi
import us.rensatia.device.ProgramAOnDevice
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.viewmodels.player.PlayerNoAccessOverlayViewModel
import us.rensatia.ui.TCHPlayerGetTokenUseCase
import us.rensatia.ui.activities.TCHPlayerActivity

/**
 * Jobs A9 and A10 against the backend stand-in: watching from the home page up to the player's
 * licence gate (the licence-server stand-in refuses), and casting's setup; then the rules they rest
 * on: free and paid contents, live and replay badges, MVPD ids in the player config's address.
 */
class WatchTest : ProgramAOnDevice() {

    /**
     * Computed on each use rather than stored, so it always refers to the application Robolectric
     * built for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as TCHApp

    /**
     * Starts the player activity directly with the id in the video_id extra, skipping navigation,
     * and gives it 300 ms to begin loading; callers still wait for the text they need.
     */
    private fun play(videoId: Int) {
        device.start(Intent(app, TCHPlayerActivity::class.java).putExtra("video_id", videoId))
        device.settle(300)
    }

    @Test
    fun a9_watchFromHomeUpToTheLicenceRefusal() {
        device.launch()
        waitFor("Live and upcoming")
        // The first box of "Live and upcoming" is a paid live match, and nobody is signed in: the
        // player opens with the no-access overlay instead of a player.
        device.run(sequenceOf("tap LIVE"))
        var shown = waitFor("Sign in")
        assertTrue(device.activities.last() is TCHPlayerActivity)
        assertTrue(shown.toString(), shown.contains("Subscribe"))
        assertTrue(shown.toString(), shown.any { it.contains("Tomás Okafor vs. Luca Bianchi") })
        // The related videos of the same draw: choosing one switches the player to it.
        waitFor("Related videos")
        device.run(sequenceOf("tap Andrés Rivera vs. Karl Lindqvist"))
        // Passes only once the first shown text is the new title and Sign in still shows. That
        // rules out the screen of the earlier video, whose overlay also says Sign in.
        device.waitUntil("the details of the chosen video") { shown ->
            shown.firstOrNull() == "Andrés Rivera vs. Karl Lindqvist" && shown.contains("Sign in")
        }
        // The chosen id is also written to the key-value store under video_id, which confirms the
        // switch beyond what the screen shows.
        assertEquals(1641101, app.core.keyValueStore.getInt("video_id"))
        // A free content chosen elsewhere (a search result, a box on another page) reaches the
        // player through the same action: the player is built and stops at the licence gate.
        MainScope().launch { app.presentation.actions.emit(StartPlayerAction(1641107)) }
        // The error text and the licence message below show that the player got as far as the
        // licence gate. No Sign in means the free content passed the no-access overlay.
        shown = waitFor("Error code: 103")
        assertTrue(shown.toString(), shown.contains("The video player has no valid licence."))
        assertFalse(shown.toString(), shown.contains("Sign in"))
        assertEquals(1641107, app.core.keyValueStore.getInt("video_id"))
        // What the licence server answered at the program's start.
        val licence = LicencePrefs.get(app)
        // Validity and message are compared as one pair, so a failure prints both.
        assertEquals(false to "This licence is not valid for this application.", licence.valid to licence.message)
    }

    @Test
    fun a10_castSetup() {
        device.launch()
        waitFor("Live and upcoming")
        // The options provider that the manifest names for the cast framework.
        val metaData = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val providerName = metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")
        // The class needs a no-argument constructor this call can reach; any exception here fails
        // the test.
        val provider = Class.forName(providerName!!).getDeclaredConstructor().newInstance() as OptionsProvider
        val options = provider.getCastOptions(app)
        assertEquals("YOUR_CAST_RECEIVER_APP_ID", options.receiverApplicationId)
        val controller = options.castMediaOptions!!.expandedControllerActivityClassName
        // The expanded controller and the media notification must open the same activity;
        // getActivityInfo throws, failing the test, if that activity is not in the manifest.
        assertEquals(controller, options.castMediaOptions!!.notificationOptions!!.targetActivityClassName)
        app.packageManager.getActivityInfo(ComponentName(app, controller), 0)
        // Only logged: the test needs just that fetching the shared instance does not throw.
        log.append("CastContext: ${CastContext.getSharedInstance()}\n")

        // The cast button is offered for the stand-in's player config only while a receiver id
        // is set up.
        val json = URL("https://${app.ottClientDomain}/api/v3/contents/1641107/player-settings").readText()
        for (receiver in listOf(true, false)) {
            // Parsed anew in each pass, so validation from the first pass cannot carry over into
            // the second.
            val config = AVVConfigParser().parse(json)
            // The adapter reports whether a receiver id is set, and the button's availability must
            // follow that answer both ways.
            ConfigValidation(config).validate(object : ConfigValidationAdapter {
                override fun hasCastReceiverId() = receiver
            })
            assertEquals(receiver, CastButtonAvailability(config).isAvailable())
        }
    }

    @Test
    fun freeContentNeedsNoTokenPaidContentAsksCheckAccess() {
        // The three lambdas are empty callbacks. The test reads isLoggedIn back from this overlay
        // after each token request.
        val overlay = PlayerNoAccessOverlayViewModel(app.domain.getTranslationsUseCase, {}, {}, {})
        fun headers(id: Int): Map<String, String> {
            // runBlocking waits for the suspending fetch, and getOrThrow turns a failed result
            // into an exception, so a fetch error fails the test.
            val content = runBlocking { OTTApi.getContent(id).getOrThrow() }
            // A new use case per call because it is built for one content; blockingGet waits for
            // its single result, the header map for stream access.
            return TCHPlayerGetTokenUseCase(OTTApi, app.core.keyValueStore, app.domain.isUserLoggedInUseCase, overlay, content)
                .invoke(TokenPurpose.Streamaccess).blockingGet()
        }
        // Signed out: free content passes with no token, the others get none (the no-access overlay).
        assertEquals(emptyMap<String, String>(), headers(1641107))
        assertEquals(emptyMap<String, String>(), headers(1641104))
        assertFalse(overlay.isLoggedIn)
        // Signed in: content for registered users gets check-access's token; paid content without
        // an active subscription gets none.
        val token = runBlocking { OTTApi.login("fan@example.com", "Secret123", "10.0.1", "Robolectric").getOrThrow().token!! }
        app.core.keyValueStore.putString("ott_token", token)
        assertTrue(headers(1641104)["Authorization"].orEmpty().isNotBlank())
        assertTrue(overlay.isLoggedIn)
        assertEquals(emptyMap<String, String>(), headers(1641103))
    }

    @Test
    fun liveAndReplayBadges() {
        // A live match that is on, a replay, and an announced match: only the first two get a badge.
        for ((id, title, badge) in listOf(
            Triple(1641103, "Tomás Okafor vs. Luca Bianchi", "LIVE"),
            Triple(1641102, "Replay: Andrés Rivera vs. Karl Lindqvist", "REPLAY"),
            Triple(1641105, "Andrés Rivera vs. Tomás Okafor", null),
        )) {
            play(id)
            val shown = waitFor(title)
            // The badge must be the element just before the title in screen order. If the title is
            // the first element, the index is -1 and getOrNull gives null, which counts as no
            // badge.
            val before = shown.getOrNull(shown.indexOfFirst { it.contains(title) } - 1)
            log.append("$id: $shown\n")
            if (badge == null) {
                // An announced match passes as long as neither badge text sits just before its
                // title.
                assertFalse(shown.toString(), before == "LIVE" || before == "REPLAY")
            } else {
                assertEquals(shown.toString(), badge, before)
            }
        }
    }

    /** The address of the player config that the player activity handed to the player. */
    private fun configUrl(): String? {
        // Each step returns null instead of failing, because the activity may not have built its
        // player yet; configUrlFor polls until a value appears.
        val activity = device.activities.lastOrNull() as? TCHPlayerActivity ?: return null
        val player = TCHPlayerActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(activity)
            ?: return null
        // The config source counts only when it is an AVVConfigUrl; any other kind gives null.
        val convertible = PlayerCore::class.java.getDeclaredField("videoConfigConvertible").apply { isAccessible = true }
            .get(player) as? AVVConfigUrl ?: return null
        return AVVConfigUrl::class.java.getDeclaredField("configUrl").apply { isAccessible = true }.get(convertible) as String
    }

    /**
     * The address is remembered before starting, so a player left on top by an earlier call is not
     * mistaken for the new one. Polling runs every 250 ms for up to 20 000 ms, 80 checks.
     */
    private fun configUrlFor(videoId: Int): String {
        val before = configUrl()
        play(videoId)
        var waited = 0
        while (waited < 20_000) {
            val url = configUrl()
            if (url != null && url != before) return url
            device.settle(250)
            waited += 250
        }
        // The harness log is appended to show what happened on screen.
        error("no player config for $videoId\n$log")
    }

    @Test
    fun mvpdIdsGoToTheConfigOnlyWithPlusEntitlements() {
        val store = app.core.keyValueStore
        // All MVPD values are set before any player starts, so the plus-entitlements flag is the
        // only difference between the two checks.
        store.putString("cleeng_user_id", "100001")
        store.putString("mvpd_user_id", "mvpd-user-7")
        store.putString("mvpd_provider_id", "NorthCable")
        store.putBoolean("mvpd_authenticated", true)

        store.putBoolean("mvpd_has_plus_entitlements", false)
        var url = configUrlFor(1641107)
        // userId from cleeng_user_id must be there whatever the flag; customDimension11 and
        // customDimension12 must be absent while the flag is false.
        assertTrue(url, url.startsWith("https://www.ott-client.example/api/v3/contents/1641107/player-settings?"))
        assertTrue(url, url.contains("userId=100001"))
        assertFalse(url, url.contains("customDimension11") || url.contains("customDimension12"))

        store.putBoolean("mvpd_has_plus_entitlements", true)
        // A second content id makes the expected address differ from the first one's, so
        // configUrlFor cannot return the earlier player's address.
        url = configUrlFor(1641112)
        assertTrue(url, url.contains("customDimension11=mvpd-user-7") && url.contains("customDimension12=NorthCable"))
    }
}
