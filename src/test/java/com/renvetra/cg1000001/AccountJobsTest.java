/*
 * Robolectric tests that drive the account actions through the real Cordova bridge using
 * CordovaApp and check the JSON they return against the local API server's data. Each test gets a
 * new app, configured and logged in, and the server is closed afterwards. Changes of state, such
 * as activation, are read back through getAccountSummary.
 */
package com.renvetra.cg1000001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 12 through Cordova, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The JSON is left open on purpose: each call appends its own fields and the closing brace,
     * and a call with no extra fields appends just "}".
     */
    private static final String CARD = "{\"card\":{\"companyId\":\"C100\",\"externalAccountId\":\"ACC1001\",\"processor\":\"au\"}";
    private CordovaApp app;

    @Before
    public void start() throws Exception {
        app = new CordovaApp();
        // A timeout of 0 sends configure without waiting for its reply. The token call then waits
        // up to 5 s, so every test starts logged in.
        app.call("configure", CordovaApp.CONFIGURE, 0);
        assertEquals("OK", app.ok("setAuthenticationToken", "[{\"token\":\"user-token-1\"}]"));
    }

    @After
    public void stop() {
        app.close();
    }

    private JSONObject summary() throws Exception {
        // Fetched again after each change, because the summary is where status and plastic state
        // are read back.
        return new JSONObject(app.ok("getAccountSummary", "[" + CARD + "}]"));
    }

    @Test
    public void setAuthenticationTokenLogsIn() throws Exception {
        assertEquals("{\"isLoggedIn\":true}", app.ok("isLoggedIn", "[]"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        assertEquals("OK", app.ok("logout", "[]"));
        assertEquals("{\"isLoggedIn\":false}", app.ok("isLoggedIn", "[]"));
        // Once logged out, a second logout and any call that needs the session fail with the
        // plugin's error carrying status 401.
        assertEquals(401, app.failure("logout", "[]").getJSONObject("apiException").getInt("status"));
        final JSONObject refused = app.failure("getAccountSummary", "[" + CARD + "}]").getJSONObject("apiException");
        assertEquals(401, refused.getInt("status"));
        assertTrue(refused.getBoolean("isUnauthorized"));
    }

    @Test
    public void getAccountSummary() throws Exception {
        final JSONObject summary = summary();
        assertEquals("ACC1001", summary.getString("externalAccountId"));
        // A delta of 0 requires the exact value.
        assertEquals(250.75, summary.getJSONObject("balance").getDouble("amount"), 0);
        assertEquals("AUD", summary.getJSONObject("balance").getString("currencyCode"));
        assertEquals(0, summary.getInt("status"));
        // The summary masks the middle digits; only getCardNotPresentDetails gives the full
        // number.
        assertEquals("539923******1234", summary.getString("cardNumber"));
        assertEquals("2029-06-30", summary.getString("plasticExpirationDate"));
        assertFalse(summary.getBoolean("isPlasticEnabled"));
    }

    @Test
    public void getAccountDetailsGivesClientAndFreeTextOnlyWhenAsked() throws Exception {
        // The two flags are independent. This call asks for the client only, and the next call
        // reverses it.
        JSONObject details = new JSONObject(app.ok("getAccountDetails", "[" + CARD + ",\"withClient\":true,\"withFreeText\":false}]"));
        assertEquals("JANE CITIZEN", details.getJSONObject("account").getString("nameOnCard"));
        assertFalse(details.getJSONObject("account").has("freeText"));
        final JSONObject client = details.getJSONObject("client");
        assertEquals("Citizen", client.getString("lastName"));
        assertEquals("Parramatta", client.getJSONObject("alternateAddress").getString("city"));
        // Absent fields are left out of the JSON rather than sent as null.
        assertFalse(client.getJSONObject("alternateAddress").has("building"));
        assertEquals("PA1234567", client.getJSONObject("passport").getString("number"));

        details = new JSONObject(app.ok("getAccountDetails", "[" + CARD + ",\"withClient\":false,\"withFreeText\":true}]"));
        assertFalse(details.has("client"));
        final JSONObject freeText = details.getJSONObject("account").getJSONObject("freeText");
        assertEquals("Gold tier", freeText.getString("text1"));
        assertFalse(freeText.has("text4"));
        assertEquals(12, freeText.getInt("int2"));
    }

    @Test
    public void getTransactionHistoryGivesThePageOfTheDateRange() throws Exception {
        // The range mixes a Z suffix with a +1000 offset. The end, 22:00 at +10:00, is 12:00 UTC
        // on 2 December.
        final String range = ",\"startDate\":\"2026-11-01T09:00:00Z\",\"endDate\":\"2026-12-02T22:00:00+1000\"";
        JSONObject history = new JSONObject(app.ok("getTransactionHistory",
                "[" + CARD + ",\"offset\":0,\"limit\":2" + range + ",\"includeDiscount\":false}]"));
        // Newest first. A limit of 2 returns two transactions while totalCount counts every match,
        // 3 here.
        assertEquals("T1004,T1003", ids(history.getJSONArray("transactions")));
        assertEquals(2, history.getInt("resultCount"));
        assertEquals(3, history.getInt("totalCount"));
        assertEquals("ACC1001", history.getString("externalAccountId"));
        assertEquals(295.05, history.getJSONArray("transactions").getJSONObject(1)
                .getJSONObject("runningBalance").getDouble("amount"), 0);

        history = new JSONObject(app.ok("getTransactionHistory",
                "[" + CARD + ",\"offset\":1,\"limit\":2" + range + ",\"includeDiscount\":true}]"));
        // Offset 1 skips the newest, and includeDiscount adds a match, so totalCount rises from 3
        // to 4.
        assertEquals("T1003,T1002", ids(history.getJSONArray("transactions")));
        assertEquals(1, history.getInt("resultOffset"));
        assertEquals(4, history.getInt("totalCount"));
    }

    @Test
    public void getSimplifiedTransactionHistoryLeavesOutBalances() throws Exception {
        final JSONObject history = new JSONObject(app.ok("getSimplifiedTransactionHistory", "[" + CARD
                + ",\"offset\":0,\"limit\":10,\"startDate\":\"2026-01-01T00:00:00Z\",\"endDate\":\"2026-12-31T00:00:00Z\","
                + "\"includeDiscount\":true}]"));
        final JSONArray transactions = history.getJSONArray("transactions");
        // Without a balance filter the whole year gives all six transactions. T1005 links to its
        // parent T1004.
        assertEquals("T1006,T1005,T1004,T1003,T1002,T1001", ids(transactions));
        assertEquals("T1004", transactions.getJSONObject(1).getString("parentId"));
        // The simplified form leaves out running balance and fee total.
        assertFalse(transactions.getJSONObject(0).has("runningBalance"));
        assertFalse(transactions.getJSONObject(0).has("feeTotal"));
    }

    @Test
    public void activateNeedsTheCardsCode() throws Exception {
        // A wrong code fails with status 400 and leaves the status at 0. The card's code then
        // moves it to 1.
        final JSONObject wrong = app.failure("activate", "[" + CARD + ",\"activationCode\":\"000000\"}]");
        assertEquals("Invalid activation code", wrong.getString("message"));
        assertEquals(400, wrong.getJSONObject("apiException").getInt("status"));
        assertEquals(0, summary().getInt("status"));
        assertEquals("OK", app.ok("activate", "[" + CARD + ",\"activationCode\":\"482913\"}]"));
        assertEquals(1, summary().getInt("status"));
    }

    @Test
    public void activatePlasticEnablesThePlastic() throws Exception {
        // The plastic has its own code, so the card's activation code is refused here.
        app.failure("activatePlastic", "[" + CARD + ",\"activationCode\":\"482913\"}]");
        assertEquals("OK", app.ok("activatePlastic", "[" + CARD + ",\"activationCode\":\"771204\"}]"));
        assertTrue(summary().getBoolean("isPlasticEnabled"));
    }

    @Test
    public void deactivateChangesTheStatus() throws Exception {
        // Deactivating with reason 3 moves the status to 2.
        assertEquals("OK", app.ok("deactivate", "[" + CARD + ",\"reasonCode\":3}]"));
        assertEquals(2, summary().getInt("status"));
    }

    @Test
    public void getCardNotPresentDetails() throws Exception {
        final JSONObject details = new JSONObject(app.ok("getCardNotPresentDetails", "[" + CARD + "}]"));
        assertEquals("5399231234561234", details.getString("cardNumber"));
        assertEquals("06/29", details.getString("expiry"));
        assertEquals("417", details.getString("cvv"));
    }

    @Test
    public void onDestroyCancelsPendingCalls() throws Exception {
        // A timeout of 0 only sends the call. After destroy, no reply arrives within 2 seconds.
        assertNull(app.call("getAccountSummary", "[" + CARD + "}]", 0));
        app.destroy();
        assertNull(app.poll(2000));
    }

    /**
     * Joins the transaction ids with commas, in array order, so one string comparison checks both
     * membership and order.
     */
    private static String ids(final JSONArray transactions) throws Exception {
        final StringBuilder ids = new StringBuilder();
        for (int i = 0; i < transactions.length(); i++) {
            ids.append(i == 0 ? "" : ",").append(transactions.getJSONObject(i).getString("id"));
        }
        return ids.toString();
    }
}
