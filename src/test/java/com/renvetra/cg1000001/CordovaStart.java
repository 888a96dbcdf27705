package com.renvetra.cg1000001;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example, run only on demand: starts the app and sends each call of the script named
 * by -Dscript (one line per call: the action, a space, the JSON array of arguments) through
 * Cordova, printing what Cordova gives JavaScript for it. ${pinPrivateKey} in a line stands for the
 * key of stubs/pin-key.pk8. A screen that a call opens is started and printed; the lines
 * "screen type <view id> <text>", "screen click <view id>" and "screen back" act on it.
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
        Activity screen = null;
        for (final String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            final String[] words = line.split(" ", 4);
            if (words[0].equals("screen")) {
                final View view = words.length > 2 ? screen.findViewById(
                        screen.getResources().getIdentifier(words[2], "id", screen.getPackageName())) : null;
                if (words[1].equals("type")) {
                    ((TextView) view).setText(words[3]);
                    continue;
                }
                if (words[1].equals("click")) view.performClick();
                else app.back();
                System.out.println(">> " + line + ": " + describe(app.poll(WAIT_MILLIS)));
                if (!screen.isFinishing()) System.out.println(describe(screen.findViewById(android.R.id.content)));
                continue;
            }
            final String action = words[0];
            final String args = line.indexOf(' ') < 0 ? "[]" : line.substring(line.indexOf(' ') + 1)
                    .replace("${pinPrivateKey}", CordovaApp.PIN_KEY);
            System.out.println(">> " + action + " " + describe(app.call(action, args, WAIT_MILLIS)));
            final Activity opened = app.openScreen();
            if (opened != null) {
                screen = opened;
                CordovaApp.waitUntil(() -> false, 1000);
                System.out.println("screen " + screen.getClass().getSimpleName() + ":\n"
                                   + describe(screen.findViewById(android.R.id.content)));
            }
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

    /** The screen's texts with their colours, and its images, one line each. */
    private static String describe(final View view) {
        final StringBuilder out = new StringBuilder();
        final String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(String.format("  %s \"%s\" text #%06X", id, ((TextView) view).getText(),
                    ((TextView) view).getCurrentTextColor() & 0xFFFFFF));
            if (view.getBackground() instanceof ColorDrawable) {
                out.append(String.format(" on #%06X", ((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF));
            }
            out.append('\n');
        } else if (view instanceof ImageView) {
            final Drawable image = ((ImageView) view).getDrawable();
            final int resource = image == null ? 0 : shadowOf(image).getCreatedFromResId();
            out.append("  ").append(id).append(" image ").append(resource != 0
                    ? "@drawable/" + view.getResources().getResourceEntryName(resource)
                    : image instanceof ColorDrawable
                      ? String.format("plain #%06X", ((ColorDrawable) image).getColor() & 0xFFFFFF) : image)
               .append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
