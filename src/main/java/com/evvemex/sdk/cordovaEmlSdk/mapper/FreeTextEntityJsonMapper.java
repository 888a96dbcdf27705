/*
 * Turns a FreeTextEntity into a JSONObject holding its eight text fields, two integer fields and
 * two decimal fields under fixed keys. It is a singleton-scoped injectable mapper with no
 * dependencies.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import com.evvemex.sdk.cordovaEmlSdk.JsonUtils;
import com.evvemex.sdk.pays.entity.FreeTextEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * @see FreeTextEntity
 */
@Singleton
public class FreeTextEntityJsonMapper extends BaseModelMapper<FreeTextEntity, JSONObject> {

    @Inject
    public FreeTextEntityJsonMapper() {
    }

    @Override
    public JSONObject map(FreeTextEntity freeTextEntity) {
        // Each call builds a fresh JSONObject, so no output is shared between calls. Text values
        // go through jsonPutOpt, while the numbers use the typed jsonPutInt and jsonPutDouble
        // helpers. The keys text1 to text8, int1, int2, dec1 and dec2 match the getters one to
        // one.
        JSONObject jsonObject = new JSONObject();
        JsonUtils.jsonPutOpt(jsonObject, "text1", freeTextEntity.getText1());
        JsonUtils.jsonPutOpt(jsonObject, "text2", freeTextEntity.getText2());
        JsonUtils.jsonPutOpt(jsonObject, "text3", freeTextEntity.getText3());
        JsonUtils.jsonPutOpt(jsonObject, "text4", freeTextEntity.getText4());
        JsonUtils.jsonPutOpt(jsonObject, "text5", freeTextEntity.getText5());
        JsonUtils.jsonPutOpt(jsonObject, "text6", freeTextEntity.getText6());
        JsonUtils.jsonPutOpt(jsonObject, "text7", freeTextEntity.getText7());
        JsonUtils.jsonPutOpt(jsonObject, "text8", freeTextEntity.getText8());
        JsonUtils.jsonPutInt(jsonObject, "int1", freeTextEntity.getInt1());
        JsonUtils.jsonPutInt(jsonObject, "int2", freeTextEntity.getInt2());
        JsonUtils.jsonPutDouble(jsonObject, "dec1", freeTextEntity.getDec1());
        JsonUtils.jsonPutDouble(jsonObject, "dec2", freeTextEntity.getDec2());
        return jsonObject;
    }
}
