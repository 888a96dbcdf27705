/*
 * Turns a CurrencyEntity into a JSONObject with "amount" and "currencyCode";
 * AccountSummaryEntityJsonMapper nests the result as an account's balance.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutDouble;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutString;

import com.evvemex.sdk.common.entity.CurrencyEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The class is package-private, so code outside this package cannot name the type directly.
 */
@Singleton
class CurrencyEntityJsonMapper extends BaseModelMapper<CurrencyEntity, JSONObject> {

    @Inject
    public CurrencyEntityJsonMapper() {
    }

    @Override
    public JSONObject map(CurrencyEntity from) {
        JSONObject to = new JSONObject();
        jsonPutDouble(to, "amount", from.getAmount());
        jsonPutString(to, "currencyCode", from.getCode());
        return to;
    }
}
