package com.renvetra.cg1000001;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example, run only on demand: starts the app and sends each call of the script named
 * by -Dscript (one line per call: the action, a space, the JSON array of arguments) through
 * Cordova, printing each message that Cordova gives JavaScript under the call that it answers, marked
 * late when it comes after the example stopped waiting for that call. ${pinPrivateKey} in a line
 * stands for the key of stubs/pin-key.pk8. A screen that a call opens is started and printed; the lines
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
        final Map<String, String> actions = new HashMap<>();
        String screenCall = null;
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
                System.out.println(">> " + line);
                if (!printAnswers(app, actions, screenCall, WAIT_MILLIS)) System.out.println("   (no answer)");
                if (!screen.isFinishing()) System.out.println(describe(screen.findViewById(android.R.id.content)));
                continue;
            }
            final String action = words[0];
            final String args = line.indexOf(' ') < 0 ? "[]" : line.substring(line.indexOf(' ') + 1)
                    .replace("${pinPrivateKey}", CordovaApp.PIN_KEY);
            System.out.println(">> " + action);
            final String current = app.send(action, args);
            actions.put(current, action);
            boolean answered = printAnswers(app, actions, current, WAIT_MILLIS);
            final Activity opened = app.openScreen();
            if (opened != null) {
                screen = opened;
                screenCall = current;
                CordovaApp.waitUntil(() -> false, 1000);
                answered |= printAnswers(app, actions, current, 10);
            }
            if (!answered) System.out.println("   (no answer)");
            if (opened != null) {
                System.out.println("screen " + screen.getClass().getSimpleName() + ":\n"
                                   + describe(screen.findViewById(android.R.id.content)));
            }
        }
        printAnswers(app, actions, null, 100);
    }

    /**
     * Prints each message that Cordova queues, in its order, under the call that it answers, until one
     * answers the call waited for or waitMillis pass; one for another call is marked late. Whether the
     * call waited for was answered.
     */
    private static boolean printAnswers(final CordovaApp app, final Map<String, String> actions,
                                        final String waitedFor, final long waitMillis) throws Exception {
        final long deadline = System.currentTimeMillis() + waitMillis;
        String message;
        while ((message = app.poll(deadline - System.currentTimeMillis())) != null) {
            final String id = CordovaApp.callbackId(message);
            System.out.println("<< " + actions.get(id) + (id.equals(waitedFor) ? "" : " (late, " + id + ")")
                               + ": " + describe(message));
            if (id.equals(waitedFor)) return true;
        }
        return false;
    }

    private static String describe(final String message) {
        if (message == null) return "(no answer)";
        final String status = message.substring(2, message.indexOf(' '));
        final String payload = CordovaApp.payload(message);
        if (status.equals("7")) return "refused by Cordova: invalid action";
        return (message.charAt(0) == 'S' ? "success: " : "failure: ")
               + (payload.startsWith("s") ? payload.substring(1) : payload);
    }

    /** A loaded image: its size and the colour at its centre. */
    private static String describe(final Bitmap bitmap) {
        return String.format("loaded %dx%d, #%06X at the centre", bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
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
            out.append("  ").append(id).append(" image ").append(resource > 0
                    ? "@drawable/" + view.getResources().getResourceEntryName(resource)
                    : image instanceof ColorDrawable
                      ? String.format("plain #%06X", ((ColorDrawable) image).getColor() & 0xFFFFFF)
                      : image instanceof BitmapDrawable ? describe(((BitmapDrawable) image).getBitmap()) : image)
               .append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
