/*
 * Runs program A on a Robolectric phone, portrait at 411 by 891 dp with native graphics and a
 * paused main looper, from a command script. It reads the script source, readies
 * OttBackend.shared(), launches a Device that writes to standard output, and feeds it the lines.
 * It always finishes the device before checking the failure count.
 */
package us.rensatia.device

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import stubs.ott.OttBackend

/**
 * Program A on the device (Device): starts the backend stand-in in this process, then the program
 * from its launcher activity, and runs the commands of the file that the system property
 * "device.commands" names ("-" for standard input). Without that property it does nothing, so a
 * plain test run skips it. The run fails if a command failed.
 *
 * From the project root (ProgramADeviceMain, by the exec plugin; commands from a file, or without
 * -Ddevice.commands from standard input, ended by "quit"):
 *
 *     mvn -q -pl rensatia -am process-test-classes -Pdevice -Ddevice.commands=jobs/a1.txt
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ProgramADevice {

    @Test
    fun run() {
        val source = System.getProperty("device.commands")
        // An absent or empty property marks the test as skipped, not failed.
        assumeTrue("no device.commands given", !source.isNullOrEmpty())
        OttBackend.shared()
        val device = Device(System.out)
        val lines = if (source == "-") {
            // The sequence ends at the first null, which is the end of standard input, and each
            // line is read only as the sequence is consumed.
            generateSequence { readlnOrNull() }
        } else {
            File(source!!).readLines().asSequence()
        }
        device.launch()
        try {
            device.run(lines)
        } finally {
            device.finish()
            System.out.flush()
        }
        assertEquals("failed commands", 0, device.failures)
    }
}
