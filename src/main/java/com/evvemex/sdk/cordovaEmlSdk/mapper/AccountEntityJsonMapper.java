/*
 * Builds the JSON for a full AccountEntity by starting from the summary JSON that
 * AccountSummaryEntityJsonMapper produces and adding the account-only fields to that same object.
 * A nested "freeText" object, built by FreeTextEntityJsonMapper, is added only when the entity has
 * free text. Because an AccountEntity is passed to the summary mapper, AccountEntity has to be
 * usable as an AccountSummaryEntity for this to compile.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutBoolean;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutObj;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutOpt;
import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutString;

import com.evvemex.sdk.pays.entity.AccountEntity;
import com.evvemex.sdk.pays.entity.FreeTextEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class AccountEntityJsonMapper extends BaseModelMapper<AccountEntity, JSONObject> {

    private final AccountSummaryEntityJsonMapper accountSummaryEntityJsonMapper;
    private final FreeTextEntityJsonMapper freeTextEntityJsonMapper;

    @Inject
    public AccountEntityJsonMapper(AccountSummaryEntityJsonMapper accountSummaryEntityJsonMapper,
                                   FreeTextEntityJsonMapper freeTextEntityJsonMapper) {
        this.accountSummaryEntityJsonMapper = accountSummaryEntityJsonMapper;
        this.freeTextEntityJsonMapper = freeTextEntityJsonMapper;
    }

    @Override
    public JSONObject map(AccountEntity from) {
        // Keys added below go into the very object the summary mapper returned, so full account
        // JSON contains every summary key as well; the two sets of key names here do not overlap.
        JSONObject to = accountSummaryEntityJsonMapper.map(from);
        jsonPutString(to, "accountExpirationDate", from.getAccountExpirationDate());
        jsonPutBoolean(to, "isCompliant", from.isCompliant());
        jsonPutOpt(to, "displayName", from.getDisplayName());
        jsonPutOpt(to, "nameOnCard", from.getNameOnCard());
        jsonPutOpt(to, "network", from.getNetwork());

        FreeTextEntity freeText = from.getFreeText();
        // Without free text the "freeText" key is simply absent from the result.
        if (freeText != null) {
            jsonPutObj(to, "freeText", freeTextEntityJsonMapper.map(freeText));
        }

        return to;
    }
}
