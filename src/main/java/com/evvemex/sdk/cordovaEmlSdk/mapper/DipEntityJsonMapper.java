/*
 * Writes a DipEntity's card number, expiry date and security code into a new JSONObject under the
 * keys "cardNumber", "expiry" and "cvv".
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutString;

import com.evvemex.sdk.pays.entity.DipEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class DipEntityJsonMapper extends BaseModelMapper<DipEntity, JSONObject> {

    @Inject
    public DipEntityJsonMapper() {
    }

    @Override
    public JSONObject map(DipEntity from) {
        JSONObject to = new JSONObject();
        jsonPutString(to, "cardNumber", from.getCardNumber());
        // The keys "expiry" and "cvv" differ from the getter names, so JSON consumers must use
        // these keys.
        jsonPutString(to, "expiry", from.getExpiryDate());
        jsonPutString(to, "cvv", from.getSecurityCode());

        return to;
    }
}
