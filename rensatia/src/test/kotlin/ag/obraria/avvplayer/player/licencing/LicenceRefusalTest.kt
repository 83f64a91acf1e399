/*
 * Checks the licence gate under Robolectric. A licence request to the OttBackend licence host must
 * come back refused, and the refusal must be persisted in LicencePrefs. A licence that was never
 * checked must read as invalid with the not-checked message. A player built after a refusal must
 * emit exactly one StateError carrying the NoValidLicence code, never reach config loading, and
 * render the code and message as text in its container. The player test calls askLicenceServer
 * first so that a refusal is on record before setup.
 */
package ag.obraria.avvplayer.player.licencing

import ag.obraria.avvplayer.config.AVVStreamUrl
import ag.obraria.avvplayer.player.AVVPlayerBuilder
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.states.AVVStateObserver
import ag.obraria.avvplayer.player.states.InitState
import ag.obraria.avvplayer.player.states.StateError
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ott.OttBackend

/**
 * The licence gate: the licence server (the stand-in, which refuses every licence) is asked, its
 * refusal is recorded, and a player set up afterwards stops with error 103 and shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicenceRefusalTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            OttBackend.shared()
        }
    }

    /**
     * LicencePrefs.get(app) reads the recorded licence through this application.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the licence request for the app's own package name and the OttBackend licence host,
     * then returns what requestLicence yields. The first test shows that the same outcome is
     * stored and can be read back later.
     */
    private fun askLicenceServer(): LicencePrefs =
        AVVLicence.Builder(app, "AVV-TEST-KEY")
            .bundle(app.packageName)
            .domain(OttBackend.LICENCE_HOST)
            .build()
            .requestLicence()

    @Test
    fun `the licence server's refusal is recorded`() {
        val answer = askLicenceServer()

        assertFalse(answer.valid)
        assertEquals("This licence is not valid for this application.", answer.message)
        // Reading LicencePrefs again shows that the refusal was stored as well as returned.
        assertFalse(LicencePrefs.get(app).valid)
    }

    @Test
    fun `a licence that was never checked is not valid`() {
        // Robolectric gives each test a fresh application, so a refusal stored by another test is
        // not seen here.
        val licence = LicencePrefs.get(app)

        assertFalse(licence.valid)
        assertEquals(LicencePrefs.NOT_CHECKED_MESSAGE, licence.message)
    }

    @Test
    fun `a refused licence stops the player with error 103`() {
        askLicenceServer()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        // Attaching the container to the activity puts the player's views into a real view
        // hierarchy, which textsIn walks afterwards.
        activity.setContentView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600))
        // Collects every state in arrival order, so the test can check both the error that came
        // and a state that never came.
        val states = mutableListOf<AVVPlayerState>()

        val player = AVVPlayerBuilder(activity).setPlayerContainer(container).build()
        player.addStateObserver(object : AVVStateObserver {
            override fun onStateChanged(state: AVVPlayerState) {
                states.add(state)
            }
        })
        player.setup(AVVStreamUrl(1, "https://cdn.example/vod/1.m3u8", AVVStreamType.VOD))
        // Idling the main looper runs everything that setup posted, so all state changes have
        // arrived before the assertions run.
        shadowOf(Looper.getMainLooper()).idle()

        // single() also fails if no StateError or more than one StateError was emitted.
        val error = states.filterIsInstance<StateError>().single().error
        assertEquals(AVVError.Type.NoValidLicence.errorCode, error.internalErrorCode)
        assertEquals("This licence is not valid for this application.", error.technicalDescription)
        // The config is never loaded, so no stream is asked for.
        assertFalse(states.contains(InitState.LOADING_CONFIG))

        // Matches whole TextView texts, so the code line and the message must each be the full
        // text of some view.
        val texts = textsIn(container)
        assertTrue("Error code: 103" in texts, "shown: $texts")
        assertTrue("The video player has no valid licence." in texts, "shown: $texts")

        // Releases the player so nothing it started outlives the test.
        player.destroy()
    }

    /**
     * Collects text depth first, in child order. A FrameLayout holding TextView "a" and a group
     * containing TextView "b" yields ["a", "b"]. Views that are neither a TextView nor a ViewGroup
     * add nothing.
     */
    private fun textsIn(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
