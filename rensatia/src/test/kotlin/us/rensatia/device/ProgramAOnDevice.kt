/*
 * Base for program A's device tests, on the same Robolectric phone configuration as
 * ProgramADevice. JUnit makes a new instance for each test, so each test gets its own log and a
 * Device writing into it. OttBackend.shared() is readied before every test, and the device is
 * finished after it.
 */
package us.rensatia.device

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import stubs.ott.OttBackend

/** What program A's device tests share: the program on a phone, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class ProgramAOnDevice {

    protected val log = StringBuilder()
    protected val device = Device(log)

    @Before
    fun startBackend() {
        OttBackend.shared()
    }

    @After
    fun finishDevice() {
        device.finish()
    }

    protected fun waitFor(text: String, millis: Long = 20_000) = device.waitFor(text, millis)

    protected fun run(vararg commands: String) = device.check(*commands)
}
