/*
 * Runs ProgramADevice through JUnitCore and turns its result into the process exit status. The
 * status is 0 when every test passed and 1 otherwise, after each failure's trace is printed to
 * standard error.
 */
package us.rensatia.device

import kotlin.system.exitProcess
import org.junit.runner.JUnitCore

/**
 * Runs ProgramADevice outside Surefire, so the commands can come from standard input and the
 * screen is printed as it goes. The argument, if any, is the command file ("-": standard input);
 * without one the system property device.commands is used, and without that, standard input.
 */
object ProgramADeviceMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val source = args.firstOrNull()?.takeIf { it.isNotEmpty() } ?: System.getProperty("device.commands")
        // Empty or absent values become "-", so the test never skips: with neither an argument nor
        // the property, it reads standard input.
        System.setProperty("device.commands", source?.takeIf { it.isNotEmpty() } ?: "-")
        val result = JUnitCore.runClasses(ProgramADevice::class.java)
        for (failure in result.failures) {
            System.err.println(failure.trace)
        }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
