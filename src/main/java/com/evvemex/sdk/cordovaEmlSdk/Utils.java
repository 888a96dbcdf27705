/*
 * Holds the shared date pattern and parser used by JsonUtils, a drawable-name lookup, and
 * onCallbackContext, the try/catch wrapper that every bridge method runs through.
 */
package com.evvemex.sdk.cordovaEmlSdk;

import android.content.Context;
import android.content.res.Resources;

import com.evvemex.sdk.cordovaEmlSdk.mapper.ErrorJsonMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.cordova.CallbackContext;

public final class Utils {

    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * SimpleDateFormat is not thread-safe, so both methods that use this shared instance are
     * synchronized.
     */
    private static SimpleDateFormat defaultDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

    public static synchronized Date defaultDateFormat(String dateString) throws ParseException {
        // the "Z" pattern does not accept a literal "Z" suffix
        if (dateString.endsWith("Z"))
            dateString = dateString.replace("Z", "+0000");
        return defaultDateFormat.parse(dateString);
    }

    public static synchronized String defaultDateFormat(Date date) {
        return defaultDateFormat.format(date);
    }

    public static int getDrawableRes(Context context, String name) throws Resources.NotFoundException {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which is turned into an exception here.
        if (id == 0) throw new Resources.NotFoundException("Could not find image asset: " + name);
        return id;
    }

    @FunctionalInterface
    interface ThrowableAction {
        void run() throws Exception;
    }

    static void onCallbackContext(CallbackContext callbackContext, ErrorJsonMapper errorJsonMapper, ThrowableAction runnable) {
        try {
            runnable.run();
        } catch (Exception exc) {
            // Any checked or runtime exception from the action becomes a mapped error callback.
            callbackContext.error(errorJsonMapper.map(exc));
        }
    }
}
