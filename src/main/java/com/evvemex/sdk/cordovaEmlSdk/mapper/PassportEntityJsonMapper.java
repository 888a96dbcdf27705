/*
 * Turns a PassportEntity into a JSONObject with its expiry, number and issuing country under keys
 * of the same names. It is a singleton-scoped mapper with no dependencies.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import com.evvemex.sdk.cordovaEmlSdk.JsonUtils;
import com.evvemex.sdk.pays.entity.PassportEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * @see PassportEntity
 */
@Singleton
public class PassportEntityJsonMapper extends BaseModelMapper<PassportEntity, JSONObject> {

    @Inject
    public PassportEntityJsonMapper() {
    }

    @Override
    public JSONObject map(PassportEntity passportEntity) {
        // A new object is built per call, and all three values go through jsonPutOpt rather than a
        // typed helper.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.jsonPutOpt(jsonObject, "expiry", passportEntity.getExpiry());
        JsonUtils.jsonPutOpt(jsonObject, "number", passportEntity.getNumber());
        JsonUtils.jsonPutOpt(jsonObject, "issuingCountry", passportEntity.getIssuingCountry());
        return jsonObject;
    }
}
