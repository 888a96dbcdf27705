/*
 * Robolectric test of configure through the Cordova bridge: the plugin refuses calls before
 * configure, rejects a configuration without a subscription key, and answers normally once
 * configured. Cordova's own refusal covers unknown actions.
 */
package com.renvetra.cg1000001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigureTest {

    @Test
    public void configureThroughCordova() throws Exception {
        try (CordovaApp app = new CordovaApp()) {
            configure(app);
        }
    }

    private static void configure(final CordovaApp app) throws Exception {
        // Any action before configure fails with a message that asks for configure to be called
        // first.
        assertTrue(app.call("isLoggedIn", "[]", 1000).contains("You must call configure()"));

        final String missingKey = app.call("configure",
                "[{\"environment\":\"beta\",\"applicationKeyId\":\"a\",\"applicationKeySecret\":\"b\"}]", 1000);
        // F09 is the plugin's own error. Its JSON message names the missing subscriptionKey.
        assertTrue(missingKey, missingKey.startsWith("F09 ") && missingKey.contains("{\"message\":")
                               && missingKey.contains("subscriptionKey"));

        // A successful configure sends no message back within 200 ms.
        assertNull(app.call("configure", "[{\"subscriptionKey\":\"s\",\"environment\":\"beta\","
                                         + "\"applicationKeyId\":\"a\",\"applicationKeySecret\":\"b\"}]", 200));
        // The fourth call gets callback id 4, and it reports no session yet.
        assertEquals("S01 CordovaEMLSDK4 {\"isLoggedIn\":false}", app.call("isLoggedIn", "[]", 1000));
        // F07 is Cordova's refusal of an action the plugin does not handle.
        assertTrue(app.call("noSuchAction", "[]", 1000).startsWith("F07 "));
    }
}
