/*
 * Holds the single PaysSdk instance for the plugin. configure builds it from the caller's keys and
 * environment, and getInstance hands it out but fails until configure has run at least once.
 */
package com.evvemex.sdk.cordovaEmlSdk;

import android.content.Context;
import android.util.Log;

import com.evvemex.sdk.pays.PaysSdk;

import javax.inject.Singleton;

@Singleton
public class EmlSdkConfiguration{

    private PaysSdk emlSdk = null;

    /**
     * Throws IllegalStateException while the SDK is unconfigured, rather than returning null.
     */
    public PaysSdk getInstance() throws IllegalStateException {
        if (emlSdk != null) {
            return emlSdk;
        }
        throw new IllegalStateException("You must call configure() before using the EmlSdk");
    }

    public void configure(Context applicationContext, String subscriptionKey, int environment,
                          boolean enableSDKLogging, String clientID, String secret,
                          String samsungServiceId, String pinPrivateKey) {
        // Set up the EML SDK with the subscription key and application key
        PaysSdk.Builder builder = new PaysSdk.Builder(applicationContext)
                .subscriptionKey(subscriptionKey)
                .environment(environment)
                .debug(enableSDKLogging)
                .applicationKey(clientID, secret);

        // Add optional items to the configuration
        if (samsungServiceId != null) {
            // Only non-null values are passed on, so a null skips the builder call entirely.
            builder.samsungServiceId(samsungServiceId);
        }

        if (pinPrivateKey != null) {
            builder.pinPrivateKey(pinPrivateKey);
        }

        // Each call builds a new instance and replaces the old one, so a later configure discards
        // the earlier settings.
        emlSdk = builder.build();

        Log.d("EML_APP", "Initialised " + emlSdk.getIdentifier() + ", version " + emlSdk.getVersion());
    }
}
