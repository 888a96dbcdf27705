/*
 * Writes the summary fields of an AccountSummaryEntity into a new JSONObject, nesting the balance
 * as the object that CurrencyEntityJsonMapper builds. AccountEntityJsonMapper starts from this
 * result and adds to it, so every key written here also appears in full account JSON.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutBoolean;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutInt;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutObj;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutString;

import com.evvemex.sdk.pays.entity.AccountSummaryEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class AccountSummaryEntityJsonMapper extends BaseModelMapper<AccountSummaryEntity, JSONObject> {

    private final CurrencyEntityJsonMapper currencyEntityJsonMapper;

    @Inject
    public AccountSummaryEntityJsonMapper(CurrencyEntityJsonMapper currencyEntityJsonMapper) {
        this.currencyEntityJsonMapper = currencyEntityJsonMapper;
    }

    @Override
    public JSONObject map(AccountSummaryEntity from) {
        JSONObject to = new JSONObject();
        jsonPutString(to, "externalAccountId", from.getExternalAccountId());
        // The balance is mapped without a null check, so a null balance reaches
        // CurrencyEntityJsonMapper.map and throws NullPointerException on its first getter call.
        jsonPutObj(to, "balance", currencyEntityJsonMapper.map(from.getBalance()));
        jsonPutInt(to, "status", from.getStatus());
        jsonPutString(to, "cardNumber", from.getCardNumber());
        jsonPutString(to, "plasticExpirationDate", from.getPlasticExpirationDate());
        jsonPutBoolean(to, "isPlasticEnabled", from.isPlasticEnabled());
        return to;
    }
}
