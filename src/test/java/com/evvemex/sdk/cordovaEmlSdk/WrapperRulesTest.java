/*
 * Robolectric tests for three of the Cordova wrapper's helpers: WrapperConst's mapping between
 * names and SDK codes, JsonUtils' handling of absent values, and Utils' default date format. The
 * date tests fix which patterns are accepted. They also check that parsing and formatting stay
 * correct while four threads use them at once.
 */
package com.evvemex.sdk.cordovaEmlSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrapperRulesTest {

    @Test
    public void wrapperConstMapsBothWays() {
        for (String name : new String[] {"google", "samsung"}) {
            // Mapping a name to its code and back must give the same name for every provider and
            // every resolution.
            assertEquals(name, WrapperConst.payProvider(WrapperConst.payProvider(name)));
        }
        for (String name : new String[] {"none", "updateWallet", "setupWallet", "custom", "retry"}) {
            assertEquals(name, WrapperConst.payResolution(WrapperConst.payResolution(name)));
        }
        // Unknown text maps to a default instead of throwing. Both null and the capitalised
        // "Samsung" give Google, so matching is case sensitive, and an unknown resolution gives
        // none.
        assertEquals(WrapperConst.PAY_PROVIDER_GOOGLE, WrapperConst.payProvider((String) null));
        assertEquals(WrapperConst.PAY_PROVIDER_GOOGLE, WrapperConst.payProvider("Samsung"));
        assertEquals(WrapperConst.PAY_RESOLUTION_NONE, WrapperConst.payResolution("bogus"));
        assertEquals(WrapperConst.ENV_PROD, WrapperConst.environment("prod"));
        assertEquals(WrapperConst.ENV_PREPROD, WrapperConst.environment("preProd"));
        // Only the exact spelling "preProd" selects preprod; the lower-case form falls through to
        // beta.
        assertEquals(WrapperConst.ENV_BETA, WrapperConst.environment("preprod"));
        assertEquals("available", WrapperConst.statusCode(1));
        assertEquals("unavailable", WrapperConst.statusCode(2));
        assertEquals("added", WrapperConst.statusCode(3));
        assertEquals("verificationRequired", WrapperConst.statusCode(4));
    }

    @Test
    public void jsonUtilsTreatsNullTextAsAbsent() throws Exception {
        // Covers the three absent forms: the text "null", a JSON null and a missing key.
        JSONObject json = new JSONObject("{\"a\":\"null\",\"b\":null,\"c\":5}");
        for (String name : new String[] {"a", "b", "missing"}) {
            try {
                JsonUtils.getString(json, name);
                fail(name);
            } catch (JSONException expected) {
                // a missing, null or "null" value is refused
            }
            assertEquals("fallback", JsonUtils.optString(json, name, "fallback"));
        }
        // A number comes back as its text.
        assertEquals("5", JsonUtils.getString(json, "c"));
        assertNull(JsonUtils.optDate(json, "missing", null));
    }

    @Test
    public void datesParseWithTrailingZOrOffset() throws Exception {
        assertEquals(1767225600000L, Utils.defaultDateFormat("2026-01-01T00:00:00Z").getTime());
        // 10:00 at +10:00 is the same instant as midnight UTC, which is 1767225600000 ms.
        assertEquals(1767225600000L, Utils.defaultDateFormat("2026-01-01T10:00:00+1000").getTime());
        try {
            Utils.defaultDateFormat("2026-01-01T00:00:00.000Z");
            fail();
        } catch (java.text.ParseException expected) {
            // milliseconds are not accepted
        }
    }

    @Test
    public void datesParseAndFormatOnManyThreadsAtOnce() throws Exception {
        final ExecutorService threads = Executors.newFixedThreadPool(4);
        final List<Future<?>> runs = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            // Thread t parses the day t days after 2026-01-01, for example t=2 gives 01-03 at
            // 1767398400000. State mixed up between threads would show as a wrong time.
            final String text = "2026-01-0" + (t + 1) + "T00:00:00+0000";
            final long time = 1767225600000L + t * 86400000L;
            runs.add(threads.submit(() -> {
                for (int i = 0; i < 2000; i++) {
                    assertEquals(time, Utils.defaultDateFormat(text).getTime());
                    // Formats the time and parses the result back, so both directions must agree
                    // under load.
                    assertEquals(time, Utils.defaultDateFormat(Utils.defaultDateFormat(new Date(time))).getTime());
                }
                return null;
            }));
        }
        try {
            // get rethrows a thread's assertion failure, wrapped, so the test fails. The pool is
            // shut down either way.
            for (Future<?> run : runs) run.get();
        } finally {
            threads.shutdown();
        }
    }
}
