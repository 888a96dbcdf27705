/*
 * Turns a TransactionEntity into a JSONObject and hands each money amount to the injected
 * CurrencyEntityJsonMapper, so amounts nest as their own JSON objects. Identifiers and text go in
 * as strings. The date is first formatted by Utils.defaultDateFormat, and the merchant category
 * code goes in as an int.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import com.evvemex.sdk.common.entity.CurrencyEntity;
import com.evvemex.sdk.common.entity.TransactionEntity;
import com.evvemex.sdk.cordovaEmlSdk.JsonUtils;
import com.evvemex.sdk.cordovaEmlSdk.Utils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * @see TransactionEntity
 */
@Singleton
public class TransactionEntityJsonMapper extends BaseModelMapper<TransactionEntity, JSONObject> {
    /**
     * The same currency mapper serves the base amount, the running balance and the fee total. It
     * is supplied once, through the constructor.
     */
    private final CurrencyEntityJsonMapper currencyEntityJsonMapper;

    @Inject
    public TransactionEntityJsonMapper(CurrencyEntityJsonMapper currencyEntityJsonMapper) {
        this.currencyEntityJsonMapper = currencyEntityJsonMapper;
    }

    @Override
    public JSONObject map(TransactionEntity entity) {
        JSONObject jsonObject = new JSONObject();

        JsonUtils.jsonPutString(jsonObject, "id", entity.getId());
        JsonUtils.jsonPutString(jsonObject, "parentId", entity.getParentId());
        JsonUtils.jsonPutString(jsonObject, "typeId", entity.getTypeId());
        JsonUtils.jsonPutString(jsonObject, "typeDescription", entity.getTypeDescription());
        JsonUtils.jsonPutString(jsonObject, "date", Utils.defaultDateFormat(entity.getDate()));
        JsonUtils.jsonPutString(jsonObject, "description", entity.getDescription());
        // baseAmount is mapped with no null check, so the currency mapper is called with the base
        // amount on every call.
        JsonUtils.jsonPutObj(jsonObject, "baseAmount", currencyEntityJsonMapper.map(entity.getBaseAmount()));
        CurrencyEntity runningBalance = entity.getRunningBalance();
        // runningBalance and feeTotal are added only when present. A transaction without them
        // yields JSON with those keys absent rather than holding null.
        if (runningBalance != null) {
            JsonUtils.jsonPutObj(jsonObject, "runningBalance", currencyEntityJsonMapper.map(runningBalance));
        }
        CurrencyEntity feeTotal = entity.getFeeTotal();
        if (feeTotal != null) {
            JsonUtils.jsonPutObj(jsonObject, "feeTotal", currencyEntityJsonMapper.map(feeTotal));
        }
        JsonUtils.jsonPutInt(jsonObject, "mccCode", entity.getMccCode());
        JsonUtils.jsonPutString(jsonObject, "category", entity.getCategory());

        return jsonObject;
    }


}
