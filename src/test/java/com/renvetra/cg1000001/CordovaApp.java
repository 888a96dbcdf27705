package com.renvetra.cg1000001;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.emlapi.EmlApiServer;

/**
 * Starts the API stand-in for every environment, then MainActivity as an app does, and calls the
 * plugin the way cordova.js does: the bridge secret from the gap_init prompt, then exec and
 * retrieveJsMessages over the _cordovaNative bridge.
 */
public class CordovaApp implements AutoCloseable {
    /** The app's private key that opens the PINs the API stand-in sends. */
    public static final String PIN_KEY = readPinKey();
    public static final String CONFIGURE = "[{\"subscriptionKey\":\"sub-key-1\",\"environment\":\"beta\","
            + "\"applicationKeyId\":\"app-key-1\",\"applicationKeySecret\":\"app-secret-1\","
            + "\"pinPrivateKey\":\"" + PIN_KEY + "\"}]";
    public final EmlApiServer server;
    public final MainActivity activity;
    private final ActivityController<MainActivity> controller;
    private final ExposedJsApi js;
    private final int secret;
    private final Deque<String> messages = new ArrayDeque<>();
    private int callbackId;
    private ActivityController<? extends Activity> screen;

    public CordovaApp() throws Exception {
        server = EmlApiServer.start(Paths.get("stubs/emlapi-data.json"));
        for (final String environment : new String[] {"prod", "preProd", "beta"}) {
            System.setProperty("emlsdk.url." + environment, server.url());
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        final WebView webView = findWebView(activity.findViewById(android.R.id.content));
        js = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        final JsPromptResult result = new JsPromptResult(r -> { });
        webView.getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/index.html", "",
                "gap_init:0", result);
        secret = Integer.parseInt(result.getStringResult());
    }

    /**
     * Sends one call and waits up to timeoutMillis for the next message Cordova queues for JavaScript:
     * "S01 id payload" for success, "F0<status> id payload" for failure (status 7 is Cordova's refusal
     * of an unknown action), or null when none came.
     */
    public String call(final String action, final String argsJson, final long timeoutMillis) throws Exception {
        send(action, argsJson);
        return poll(timeoutMillis);
    }

    /** Sends one call without waiting; its callback id. */
    public String send(final String action, final String argsJson) throws Exception {
        final String id = "CordovaEMLSDK" + (++callbackId);
        queue(js.exec(secret, "CordovaEMLSDK", action, id, argsJson));
        return id;
    }

    /** The next message Cordova queues for JavaScript, in its order, within timeoutMillis, or null. */
    public String poll(final long timeoutMillis) throws Exception {
        final long deadline = System.currentTimeMillis() + timeoutMillis;
        while (messages.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
            queue(js.retrieveJsMessages(secret, false));
        }
        return messages.poll();
    }

    /** Runs the main looper until the condition holds or timeoutMillis pass; whether it holds. */
    public static boolean waitUntil(final BooleanSupplier condition, final long timeoutMillis) throws Exception {
        final long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            Thread.sleep(10);
            idle();
        }
        return true;
    }

    /**
     * Starts the screen that the plugin opened over the app, in the app's task as Android does, or
     * gives null when it opened none.
     */
    public Activity openScreen() throws Exception {
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        shadowOf(screen.get()).setIsTaskRoot(false);
        return screen.get();
    }

    /** The user backs out of the open screen: it finishes, and Android then destroys it. */
    public void back() {
        screen.get().onBackPressed();
        if (screen.get().isFinishing()) screen.pause().stop().destroy();
    }

    /** Android destroys the app's activity, and Cordova its plugins. */
    public void destroy() {
        controller.pause().stop().destroy();
    }

    /** Calls and expects success: the payload, a string's without its "s" type mark. */
    public String ok(final String action, final String args) throws Exception {
        final String message = call(action, args, 5000);
        assertTrue(message, message != null && message.startsWith("S01 "));
        final String payload = payload(message);
        return payload.startsWith("s") ? payload.substring(1) : payload;
    }

    /** Calls and expects the plugin's error: its JSON. */
    public JSONObject failure(final String action, final String args) throws Exception {
        final String message = call(action, args, 5000);
        assertTrue(message, message != null && message.startsWith("F09 "));
        return new JSONObject(payload(message));
    }

    @Override
    public void close() {
        server.close();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String readPinKey() {
        try {
            return Files.readString(Paths.get("stubs/pin-key.pk8")).trim();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The payload of a message: the text after its status and callback id. */
    public static String payload(final String message) {
        return message.substring(message.indexOf(' ', message.indexOf(' ') + 1) + 1);
    }

    /** The callback id of a message: the call that it answers. */
    public static String callbackId(final String message) {
        final int space = message.indexOf(' ');
        return message.substring(space + 1, message.indexOf(' ', space + 1));
    }

    /** Cordova packs each message as "length message", a "*" at the end when more wait; queues them all. */
    private void queue(final String packed) {
        int start = 0;
        while (packed != null && start < packed.length() && packed.charAt(start) != '*') {
            final int space = packed.indexOf(' ', start);
            final int end = space + 1 + Integer.parseInt(packed.substring(start, space));
            messages.add(packed.substring(space + 1, end));
            start = end;
        }
    }

    private static WebView findWebView(final View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
