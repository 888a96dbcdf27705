/*
 * Converts any Throwable into a JSONObject that carries its message plus, for three known
 * exception types, one nested object with that type's details. map checks the types in a fixed
 * order and attaches at most one of "apiException", "payException" or "pinException"; any other
 * Throwable yields only the message. Each private helper builds its nested object from the
 * exception's getters, with WrapperConst turning the pay provider and resolution into strings.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutBoolean;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutInt;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutObj;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutOpt;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutString;

import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.cordovaEmlSdk.WrapperConst;
import com.evvemex.sdk.pays.exception.EmlPayException;
import com.evvemex.sdk.pays.exception.EmlPinException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class ErrorJsonMapper extends BaseModelMapper<Throwable, JSONObject> {

    @Inject
    public ErrorJsonMapper() {
    }

    @Override
    public JSONObject map(Throwable from) {
        JSONObject to = new JSONObject();
        // The message goes through jsonPutOpt because getMessage returns null for a Throwable
        // created without a message.
        jsonPutOpt(to, "message", from.getMessage());

        // Only the first matching branch runs, so if one object were an instance of more than one
        // of these types, only the earliest key in this order would be written.
        if (from instanceof EmlApiException) {
            jsonPutObj(to, "apiException", mapEmlApiException((EmlApiException) from));
        } else if (from instanceof EmlPayException) {
            jsonPutObj(to, "payException", mapEmlPayException((EmlPayException) from));
        } else if (from instanceof EmlPinException) {
            jsonPutObj(to, "pinException", mapEmlPinException((EmlPinException) from));
        }

        return to;
    }

    private JSONObject mapEmlApiException(EmlApiException from) {
        JSONObject to = new JSONObject();
        jsonPutInt(to, "status", from.getStatusCode());
        jsonPutBoolean(to, "isUnauthorized", from.isUnauthorized());
        jsonPutOpt(to, "errorCode", from.getErrorCode());
        return to;
    }

    private JSONObject mapEmlPayException(EmlPayException from) {
        JSONObject to = new JSONObject();
        jsonPutString(to, "provider", WrapperConst.payProvider(from.getProvider()));
        jsonPutString(to, "resolution", WrapperConst.payResolution(from.getResolution()));
        jsonPutBoolean(to, "isResolution", from.isResolution());
        jsonPutBoolean(to, "isProviderUnavailable", from.isProviderUnavailable());
        jsonPutOpt(to, "action", from.getAction());
        jsonPutOpt(to, "unavailableReason", from.getUnavailableReason());
        return to;
    }

    private JSONObject mapEmlPinException(EmlPinException from) {
        JSONObject to = new JSONObject();
        jsonPutBoolean(to, "isCancelled", from.isCancelled());
        jsonPutBoolean(to, "isUnauthorized", from.isUnauthorized());
        return to;
    }
}
