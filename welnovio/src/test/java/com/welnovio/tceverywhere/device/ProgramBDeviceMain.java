/*
 * Sets the device.commands property, runs the ProgramBDevice tests through JUnitCore, prints each
 * failure's trace to standard error and exits with 0 only if every test passed.
 */
package com.welnovio.tceverywhere.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs ProgramBDevice outside Surefire, so the commands can come from standard input and the
 * screen is printed as it goes. The argument, if any, is the command file ("-": standard input);
 * without one the system property device.commands is used, and without that, standard input.
 */
public final class ProgramBDeviceMain {

    private ProgramBDeviceMain() {
    }

    public static void main(String[] args) {
        // An empty argument counts as absent, so the property's existing value is used.
        String source = args.length > 0 && !args[0].isEmpty() ? args[0] : System.getProperty("device.commands");
        // Null or empty becomes "-", standard input, and the property is set before the run
        // starts.
        System.setProperty("device.commands", source != null && !source.isEmpty() ? source : "-");
        Result result = JUnitCore.runClasses(ProgramBDevice.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
