/*
 * Each test drives Samsung Pay actions through a fresh CordovaApp that is configured with a
 * Samsung service id and given a user token. It steers the in-memory DeviceWallet's status and
 * refusals. It then checks the plugin's answers: the status per account, the resolutions, the
 * refusal messages and the cards held. Since the wallet answers on the main looper, each result
 * comes back through the app's call helpers rather than at once.
 */
package com.renvetra.cg1000001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.samsungpay.v2.DeviceWallet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 15 to 19 for Samsung Pay through Cordova, over the wallet and API stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SamsungWalletTest {
    private CordovaApp app;
    private DeviceWallet wallet;

    @Before
    public void start() throws Exception {
        app = new CordovaApp();
        // DeviceWallet.of keys wallets by application context, so this is the same wallet that
        // every SDK manager built from the app's contexts uses; it starts READY with no cards.
        wallet = DeviceWallet.of(app.activity);
        // Adds samsungServiceId by replacing the closing "}]" of the shared configuration; without
        // it Samsung is unsupported, as the last test shows.
        app.call("configure", CordovaApp.CONFIGURE.replace("}]", ",\"samsungServiceId\":\"spay-1\"}]"), 0);
        app.call("setAuthenticationToken", "[{\"token\":\"user-token-1\"}]", 5000);
    }

    @After
    public void stop() {
        app.close();
    }

    private static String card(final String account) {
        // Unlike Google's helper this has no leading "["; call and failure add "[" and the closing
        // "}]", so call("getWalletStatus", card("ACC1001")) sends
        // [{"card":{...},"provider":"samsung"}].
        return "{\"card\":{\"companyId\":\"C100\",\"externalAccountId\":\"" + account + "\",\"processor\":\"au\"},"
               + "\"provider\":\"samsung\"";
    }

    private String call(final String action, final String args) throws Exception {
        return app.ok(action, "[" + args + "}]");
    }

    private JSONObject failure(final String action, final String args) throws Exception {
        return app.failure(action, "[" + args + "}]");
    }

    private String status(final String account) throws Exception {
        return new JSONObject(call("getWalletStatus", card(account))).getString("status");
    }

    @Test
    public void getWalletStatusChecksWalletAndApi() throws Exception {
        assertEquals("available", status("ACC1001"));
        // the API's 500 is taken as an enabled wallet
        assertEquals("available", status("ACC1003"));
        // NOT_SUPPORTED turns the status to unavailable and is not a failure.
        wallet.setStatus(DeviceWallet.NOT_SUPPORTED, 0);
        assertEquals("unavailable", status("ACC1001"));
    }

    @Test
    public void getWalletStatusOfAnAccountWithoutSamsungIsUnavailable() throws Exception {
        // The second user's account, company C200 on processor nz, gives unavailable while the
        // wallet itself stays READY.
        app.call("setAuthenticationToken", "[{\"token\":\"user-token-2\"}]", 5000);
        assertEquals("{\"status\":\"unavailable\"}", app.ok("getWalletStatus", "[{\"card\":{\"companyId\":\"C200\","
                + "\"externalAccountId\":\"ACC2001\",\"processor\":\"nz\"},\"provider\":\"samsung\"}]"));
    }

    @Test
    public void walletStatusNeedingUpdateOrSetupGivesItsResolution() throws Exception {
        // With NOT_READY the reason picks the resolution: REASON_UPDATE gives updateWallet,
        // REASON_SETUP gives setupWallet, and 0 marks the provider unavailable.
        wallet.setStatus(DeviceWallet.NOT_READY, DeviceWallet.REASON_UPDATE);
        assertEquals("updateWallet", failure("getWalletStatus", card("ACC1001")).getJSONObject("payException")
                .getString("resolution"));
        wallet.setStatus(DeviceWallet.NOT_READY, DeviceWallet.REASON_SETUP);
        final JSONObject setup = failure("getWalletStatus", card("ACC1001"));
        assertEquals("Samsung Pay must be set up.", setup.getString("message"));
        assertEquals("setupWallet", setup.getJSONObject("payException").getString("resolution"));
        wallet.setStatus(DeviceWallet.NOT_READY, 0);
        assertTrue(failure("getWalletStatus", card("ACC1001")).getJSONObject("payException")
                .getBoolean("isProviderUnavailable"));
    }

    @Test
    public void addCardToWalletAddsTheCard() throws Exception {
        call("addCardToWallet", card("ACC1001") + ",\"displayName\":\"Everyday\"");
        assertEquals(1, wallet.getCards().size());
        assertEquals("added", status("ACC1001"));
        // Status is kept per account: adding ACC1001 leaves ACC1002 available.
        assertEquals("available", status("ACC1002"));
    }

    @Test
    public void addCardToWalletGivesTheWalletsRefusal() throws Exception {
        // DeviceWallet.add clears the refusal after every add, so each refusal is set just before
        // its call; -10 with REASON_EXISTING means the card already exists, and the unknown code
        // -21 appears in the message.
        wallet.refuseNextAdd(-10, DeviceWallet.REASON_EXISTING);
        assertEquals("The card is already in Samsung Pay.",
                failure("addCardToWallet", card("ACC1001")).getString("message"));
        wallet.refuseNextAdd(DeviceWallet.ERROR_USER_CANCELED, 0);
        assertEquals("Adding the card to the wallet was cancelled.",
                failure("addCardToWallet", card("ACC1001")).getString("message"));
        wallet.refuseNextAdd(-21, 0);
        assertEquals("Samsung Pay network error -21", failure("addCardToWallet", card("ACC1001")).getString("message"));
        // A refused add returns before storing a card, so the wallet stays empty and the status
        // stays available.
        assertTrue(wallet.getCards().isEmpty());
        assertEquals("available", status("ACC1001"));
    }

    @Test
    public void presentCardForPaymentNeedsTheAddedCard() throws Exception {
        // Presenting fails before the card is added, and succeeds once it has been added.
        assertFalse(failure("presentCardForPayment", card("ACC1001")).getString("message").isEmpty());
        call("addCardToWallet", card("ACC1001"));
        call("presentCardForPayment", card("ACC1001"));
    }

    @Test
    public void resumeAddToWalletIsNotImplemented() throws Exception {
        assertEquals("resumeAddToWallet is not implemented for Samsung Pay",
                failure("resumeAddToWallet", card("ACC1001")).getString("message"));
    }

    @Test
    public void resolveWalletErrorSetsUpTheWalletAndAsksForARetry() throws Exception {
        // The answer asks for a retry rather than giving a status, and afterwards the wallet
        // reports available.
        wallet.setStatus(DeviceWallet.NOT_READY, DeviceWallet.REASON_SETUP);
        final JSONObject retry = failure("resolveWalletError", card("ACC1001") + ",\"resolution\":\"setupWallet\"");
        assertEquals("retry", retry.getJSONObject("payException").getString("resolution"));
        assertEquals("available", status("ACC1001"));
    }

    @Test
    public void withoutServiceIdSamsungIsUnsupported() throws Exception {
        // Configuring again without samsungServiceId replaces the earlier configuration.
        app.call("configure", CordovaApp.CONFIGURE, 0);
        final JSONObject unsupported = failure("getWalletStatus", card("ACC1001")).getJSONObject("payException");
        assertEquals("Unsupported", unsupported.getString("unavailableReason"));
    }
}
