/*
 * Launches the program through the device harness before each test and checks what its start
 * leaves behind. The first test checks the portal, language and home page id saved in the shared
 * preferences named after the package. The second checks the six bottom-bar labels found on
 * screen.
 */
package us.rensatia

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import us.rensatia.device.ProgramAOnDevice

/**
 * Jobs A1 and A2 on the device, against the backend stand-in: the splash's bootstrap (A1) and the
 * bottom bar from config/navigation (A2).
 */
class ProgramAStartTest : ProgramAOnDevice() {

    @Before
    fun start() {
        device.launch()
    }

    @Test
    fun a1_splashBootstrapsAndOpensHome() {
        waitFor("Live and upcoming")
        // The preferences file takes the package name and private mode, so these keys are read
        // from the same store the program writes its start choices to.
        val preferences = RuntimeEnvironment.getApplication()
            .let { it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE) }
        // Portal and language chosen from config/settings, the home page from config/navigation.
        assertEquals("us", preferences.getString("SelectedPortalName", null))
        assertEquals("en", preferences.getString("SelectedLanguage", null))
        assertEquals(18400, preferences.getInt("home_page_id", 0))
    }

    @Test
    fun a2_bottomBarFromTheNavigationConfig() {
        // All six labels are checked against one snapshot of the screen, taken once the
        // last-but-one label shows; each must equal a whole shown text, not merely be part of one.
        val shown = waitFor("Tournaments")
        for (item in listOf("Home", "Watch", "Schedule", "Live TV", "Tournaments", "More")) {
            assertTrue("bottom bar item $item missing: $shown", shown.any { it == item })
        }
    }
}
