package com.evvemex.sdk.common;

import android.util.Log;

/**
 * The SDK's log: debug lines are written only when the SDK was configured with debug on, errors
 * always.
 */
public class EmlLogger {
    private static final String TAG = "EML_SDK";

    private final boolean debug;

    public EmlLogger(final boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void d(final String message) {
        if (debug) Log.d(TAG, message);
    }

    public void e(final String message) {
        Log.e(TAG, message);
    }
}
