/*
 * Each test builds a fresh CordovaApp, configures it and sets the user token, in that order, and
 * closes it afterwards. It takes the wallet for the app's activity so that it can set its
 * readiness, cancel an add or read its tokens. Every action goes through the app's ok or failure
 * helper. The test then checks both the JSON answer and the wallet's state.
 */
package com.renvetra.cg1000001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.googlepay.GoogleWallet;

/** Jobs 15 to 19 for Google Pay through Cordova, over the wallet and API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GoogleWalletTest {
    private CordovaApp app;
    private GoogleWallet wallet;

    @Before
    public void start() throws Exception {
        app = new CordovaApp();
        wallet = GoogleWallet.of(app.activity);
        // configure is sent with a wait of 0, so its answer is not checked here, unlike the token
        // call that follows through ok.
        app.call("configure", CordovaApp.CONFIGURE, 0);
        app.ok("setAuthenticationToken", "[{\"token\":\"user-token-1\"}]");
    }

    @After
    public void stop() {
        app.close();
    }

    /** ACC1002 is the account that the API stand-in marks for verification. */
    private static String card(final String account) {
        // The array is left open so callers can append fields and close it with "}]";
        // card("ACC1001") + "}]" gives
        // [{"card":{...,"externalAccountId":"ACC1001",...},"provider":"google"}].
        return "[{\"card\":{\"companyId\":\"C100\",\"externalAccountId\":\"" + account + "\",\"processor\":\"au\"},"
               + "\"provider\":\"google\"";
    }

    private String status(final String account) throws Exception {
        // Reads the status field of the success answer, such as available, added or
        // verificationRequired.
        return new JSONObject(app.ok("getWalletStatus", card(account) + "}]")).getString("status");
    }

    @Test
    public void getWalletStatusOfAReadyWallet() throws Exception {
        assertEquals("available", status("ACC1001"));
    }

    @Test
    public void walletNotSetUpGivesTheSetupResolution() throws Exception {
        wallet.setReady(false);
        final JSONObject error = app.failure("getWalletStatus", card("ACC1001") + "}]");
        assertEquals("Google Pay must be set up.", error.getString("message"));
        assertEquals("google", error.getJSONObject("payException").getString("provider"));
        assertEquals("setupWallet", error.getJSONObject("payException").getString("resolution"));
    }

    @Test
    public void addCardToWalletAddsAnActiveCard() throws Exception {
        app.ok("addCardToWallet", card("ACC1001") + ",\"displayName\":\"Everyday\"}]");
        // A plain add leaves exactly one token that is not waiting for verification, and the
        // account's status turns to added.
        assertEquals(1, wallet.getTokens().size());
        assertFalse(wallet.getTokens().get(0).isWaitingForVerification());
        assertEquals("added", status("ACC1001"));
    }

    @Test
    public void addCardToWalletThatTheUserCancels() throws Exception {
        // The refused add must leave the wallet without tokens, as the last assertion checks.
        wallet.cancelNextAdd();
        final JSONObject error = app.failure("addCardToWallet", card("ACC1001") + "}]");
        assertEquals("Adding the card to the wallet was cancelled.", error.getString("message"));
        assertEquals("google", error.getJSONObject("payException").getString("provider"));
        assertTrue(wallet.getTokens().isEmpty());
    }

    @Test
    public void resumeAddToWalletFinishesTheWaitingCard() throws Exception {
        app.ok("addCardToWallet", card("ACC1002") + "}]");
        // The card for ACC1002 stays waiting, so presenting it fails until resumeAddToWallet
        // finishes it.
        assertEquals("verificationRequired", status("ACC1002"));
        app.failure("presentCardForPayment", card("ACC1002") + "}]");
        app.ok("resumeAddToWallet", card("ACC1002") + "}]");
        assertEquals("added", status("ACC1002"));
    }

    @Test
    public void presentCardForPaymentWithTheAddedCard() throws Exception {
        app.ok("addCardToWallet", card("ACC1001") + "}]");
        // The success answer here is the bare string OK rather than a JSON object.
        assertEquals("OK", app.ok("presentCardForPayment", card("ACC1001") + "}]"));
    }

    @Test
    public void resolveWalletErrorSetsUpTheWallet() throws Exception {
        wallet.setReady(false);
        // The wallet is made not ready first, yet the answer is available, so resolving
        // setupWallet must set the wallet up before it answers.
        assertEquals("{\"status\":\"available\"}",
                app.ok("resolveWalletError", card("ACC1001") + ",\"resolution\":\"setupWallet\"}]"));
    }
}
