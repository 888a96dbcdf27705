package com.renvetra.cg1000001;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example, run only on demand: starts the app and sends each call of the script named
 * by -Dscript (one line per call: the action, a space, the JSON array of arguments) through
 * Cordova, printing what Cordova gives JavaScript for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CordovaStart {
    private static final long WAIT_MILLIS = 3000;

    @Test
    public void run() throws Exception {
        try (CordovaApp app = new CordovaApp()) {
            run(app);
        }
    }

    private static void run(final CordovaApp app) throws Exception {
        for (final String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            final int space = line.indexOf(' ');
            final String action = space < 0 ? line.trim() : line.substring(0, space);
            final String args = space < 0 ? "[]" : line.substring(space + 1);
            System.out.println(">> " + action + " " + describe(app.call(action, args, WAIT_MILLIS)));
        }
    }

    private static String describe(final String message) {
        if (message == null) return "(no answer)";
        final String status = message.substring(2, message.indexOf(' '));
        final String payload = CordovaApp.payload(message);
        if (status.equals("7")) return "refused by Cordova: invalid action";
        return (message.charAt(0) == 'S' ? "success: " : "failure: ")
               + (payload.startsWith("s") ? payload.substring(1) : payload);
    }
}
