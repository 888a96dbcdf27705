/*
 * Tests the card-details and PIN screens that a Cordova call opens over the app. A call of this
 * kind answers only when its screen is done, so open first checks that no answer arrives. It then
 * starts the screen and waits until its first field has text from the API. Tests read and fill
 * views by resource name. They click or go back, then poll the answer that finishing the screen
 * sends.
 */
package com.renvetra.cg1000001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13 and 14 through Cordova: the SDK's screens over the app, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * CARD opens an array that each use completes with its own fields and "}]".
     */
    private static final String CARD = "[{\"card\":{\"companyId\":\"C100\",\"externalAccountId\":\"ACC1001\",\"processor\":\"au\"},";
    private static final String PIN = CARD + "\"accentColor\":\"#00897B\"}]";
    private CordovaApp app;

    @Before
    public void start() throws Exception {
        app = new CordovaApp();
        app.call("configure", CordovaApp.CONFIGURE, 0);
        app.ok("setAuthenticationToken", "[{\"token\":\"user-token-1\"}]");
    }

    @After
    public void stop() {
        app.close();
    }

    private static TextView text(final Activity screen, final String id) {
        // Looks the view up by its resource name; a name with no resource gives id 0, so
        // findViewById returns null.
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }

    /** Opens the screen of a call that answers only when the screen is done. */
    private Activity open(final String action, final String args) throws Exception {
        // Null means no answer came within 100 ms, which shows that the call is held until its
        // screen finishes.
        assertNull(app.call(action, args, 100));
        final Activity screen = app.openScreen();
        // The managePin screen is ready once the current PIN shows; the details screen is ready
        // once the card number shows.
        final TextView shown = text(screen, action.equals("managePin") ? "emlSdkCurrentPin" : "emlSdkCardNumber");
        assertTrue(CordovaApp.waitUntil(() -> shown.length() > 0, 5000));
        return screen;
    }

    @Test
    public void showCardNotPresentDetailsShowsTheCardInItsColours() throws Exception {
        final Activity screen = open("showCardNotPresentDetails", CARD + "\"displayOptions\":{\"accentColor\":\"#00897B\","
                + "\"cardForegroundTextColor\":\"#FFEEDD\",\"cardImage\":\"card_placeholder\"}}]");
        assertEquals("5399231234561234", text(screen, "emlSdkCardNumber").getText().toString());
        assertEquals("Expiry 06/29", text(screen, "emlSdkCardExpiry").getText().toString());
        assertEquals("CVV 417", text(screen, "emlSdkCardCvv").getText().toString());
        assertEquals(Color.parseColor("#FFEEDD"), text(screen, "emlSdkCardCvv").getCurrentTextColor());
        assertEquals(Color.parseColor("#00897B"),
                ((ColorDrawable) text(screen, "emlSdkClose").getBackground()).getColor());
        final ImageView image = screen.findViewById(R.id.emlSdkCardImage);
        // The image must come from the drawable named by cardImage in the display options.
        assertEquals(R.drawable.card_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void managePinSetsANewPin() throws Exception {
        Activity screen = open("managePin", PIN);
        assertEquals("2468", text(screen, "emlSdkCurrentPin").getText().toString());
        text(screen, "emlSdkNewPin").setText("5678");
        // The PINs differ, 5678 against 5679, so saving shows the message and sends no answer.
        text(screen, "emlSdkConfirmPin").setText("5679");
        text(screen, "emlSdkSave").performClick();
        assertEquals("Enter the same 4-digit PIN twice.", text(screen, "emlSdkMessage").getText().toString());
        text(screen, "emlSdkConfirmPin").setText("5678");
        text(screen, "emlSdkSave").performClick();
        // S marks success and 01 the status, as CordovaStart.describe parses it, from the third
        // character up to the space.
        assertTrue(app.poll(5000).startsWith("S01 "));

        screen = open("managePin", PIN);
        // Reopening shows 5678, so the API kept the new PIN.
        assertEquals("5678", text(screen, "emlSdkCurrentPin").getText().toString());
    }

    @Test
    public void managePinBackedOutIsCancelled() throws Exception {
        open("managePin", PIN);
        // Going back sends a failure whose pinException is marked cancelled.
        app.back();
        final JSONObject error = new JSONObject(CordovaApp.payload(app.poll(5000)));
        assertTrue(error.getJSONObject("pinException").getBoolean("isCancelled"));
    }

    @Test
    public void managePinRefusedByTheApiIsUnauthorized() throws Exception {
        app.ok("logout", "[]");
        // After logout the screen is started without waiting for its fields, because the answer is
        // the API's refusal, marked unauthorized.
        assertNull(app.call("managePin", PIN, 100));
        app.openScreen();
        final JSONObject error = new JSONObject(CordovaApp.payload(app.poll(5000)));
        assertTrue(error.getJSONObject("pinException").getBoolean("isUnauthorized"));
    }
}
