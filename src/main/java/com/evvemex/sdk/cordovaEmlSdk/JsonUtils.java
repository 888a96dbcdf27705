/*
 * Reads and writes org.json values for the plugin. The readers treat a JSON null the same as a
 * missing value: required ones throw and optional ones fall back. Date readers parse through
 * Utils. The jsonPut helpers log any JSONException under EmlSdkWrapper.TAG instead of throwing it,
 * leaving the key unset.
 */
package com.evvemex.sdk.cordovaEmlSdk;

import android.util.Log;

import java.text.ParseException;
import java.util.Collection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static String getString(JSONObject json, String name) throws JSONException {
        // getString throws when the key is absent and returns the text "null" for a JSON null.
        // That text is rejected on the next line, and so is a genuine string "null".
        String value = json.getString(name);
        if (value.equals("null"))
            throw new JSONException("Value for " + name + " cannot be " + value);
        return value;
    }

    public static String optString(JSONObject json, String name, String fallback) {
        // A missing key yields the fallback, but a JSON null comes back as the text "null", which
        // is mapped to the fallback below.
        String value = json.optString(name, fallback);
        if (value != null && value.equals("null"))
            return fallback;
        return value;
    }

    public static Date getDate(JSONObject json, String name) throws JSONException, ParseException {
        String value = getString(json, name);
        return Utils.defaultDateFormat(value);
    }

    public static Date optDate(JSONObject json, String name, Date fallback) throws ParseException {
        String value = optString(json, name, null); // pass null !
        // A null here means the key was absent or JSON null, so the fallback Date is returned
        // without parsing.
        if (value == null) return fallback;
        return Utils.defaultDateFormat(value);
    }

    public static void jsonPutObj(JSONObject json, String name, JSONObject value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            Log.e(EmlSdkWrapper.TAG, e.getMessage());
        }
    }

    public static void jsonPutOpt(JSONObject json, String name, Object value) {
        try {
            // putOpt silently skips a null name or null value, so the key is simply left out.
            json.putOpt(name, value);
        } catch (JSONException e) {
            Log.e(EmlSdkWrapper.TAG, e.getMessage());
        }
    }

    public static void jsonPutString(JSONObject json, String name, String value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            Log.e(EmlSdkWrapper.TAG, e.getMessage());
        }
    }

    public static void jsonPutBoolean(JSONObject json, String name, Boolean value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            Log.e(EmlSdkWrapper.TAG, e.getMessage());
        }
    }

    public static void jsonPutDouble(JSONObject json, String name, double value) {
        // JSONObject.put rejects NaN and infinite doubles with JSONException, so such a value is
        // logged and the key is not written.
        try {
            json.put(name, value);
        } catch (JSONException e) {
            Log.e(EmlSdkWrapper.TAG, e.getMessage());
        }
    }

    public static void jsonPutInt(JSONObject json, String name, int value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            Log.e(EmlSdkWrapper.TAG, e.getMessage());
        }
    }

    public static void jsonPutLong(JSONObject json, String name, long value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            Log.e(EmlSdkWrapper.TAG, e.getMessage());
        }
    }

    public static void jsonPutList(JSONObject json, String name, Collection<JSONObject> values) {
        try {
            // The collection is wrapped in a JSONArray, keeping the collection's iteration order.
            json.put(name, new JSONArray(values));
        } catch (JSONException e) {
            Log.e(EmlSdkWrapper.TAG, e.getMessage());
        }
    }

}
