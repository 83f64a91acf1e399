/*
 * Connects a command script to Device inside one Robolectric test: it checks that a script is
 * named, starts SinclairBackend before the program, launches, runs the lines, always closes the
 * activities, and fails only through the failure count. The qualifiers fix a 411 × 891 dp portrait
 * screen, the space that touch coordinates in dp refer to.
 */
package com.welnovio.tceverywhere.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubs.sinclair.SinclairBackend;

/**
 * Program B on the device (Device): starts its backend stand-in in this process, then the program
 * from its launcher activity (SplashActivity), and runs the commands of the file that the system
 * property "device.commands" names ("-" for standard input). Without that property it does
 * nothing, so a plain test run skips it. The run fails if a command failed.
 *
 * From the project root (ProgramBDeviceMain, by the exec plugin; commands from a file or stdin):
 *
 *     mvn -q -pl welnovio -am process-test-classes -Pdevice -Ddevice.commands=jobs/b1.txt
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProgramBDevice {

    @Test
    public void run() throws IOException {
        String source = System.getProperty("device.commands");
        // assumeTrue marks the test as skipped, not failed, when no script is named.
        assumeTrue("no device.commands given", source != null && !source.isEmpty());
        SinclairBackend.shared();
        Device device = new Device(System.out);
        // A file is read whole before launch, so a missing file fails before any activity starts;
        // standard input is read only as the commands run.
        Iterable<String> lines = source.equals("-") ? stdin() : Files.readAllLines(Paths.get(source));
        device.launch();
        // finish and the flush run even if a command ends the run with an IOException, so the
        // activities are closed and the output is complete.
        try {
            device.run(lines);
        } finally {
            device.finish();
            System.out.flush();
        }
        // Checked only after closing, so every command's report is printed before the test fails.
        assertEquals("failed commands", 0, device.getFailures());
    }

    /** The lines of standard input, read as the commands need them. */
    private static Iterable<String> stdin() {
        // Each call of the returned Iterable makes a new iterator over the same reader, so a
        // second loop continues where the first stopped.
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        return () -> new Iterator<String>() {
            private String next;
            private boolean done;

            @Override
            public boolean hasNext() {
                // Reads one line ahead and keeps it until next takes it, so hasNext can be called
                // any number of times; a read error counts as the end of input, and done stops all
                // later reads.
                if (next == null && !done) {
                    try {
                        next = reader.readLine();
                    } catch (IOException e) {
                        next = null;
                    }
                    done = next == null;
                }
                return next != null;
            }

            @Override
            public String next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                String line = next;
                next = null;
                return line;
            }
        };
    }
}
