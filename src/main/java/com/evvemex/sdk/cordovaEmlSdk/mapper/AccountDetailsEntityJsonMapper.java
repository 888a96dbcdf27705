/*
 * Turns an AccountDetailsEntity into a JSONObject holding an "account" object built by the
 * injected account mapper and, only when the entity has a client, a "client" object built by the
 * client mapper. Both child mappers arrive once through the constructor and serve every call.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import static com.evvemex.sdk.cordovaEmlSdk.JsonUtils.jsonPutObj;

import com.evvemex.sdk.pays.entity.AccountDetailsEntity;
import com.evvemex.sdk.pays.entity.ClientEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

@Singleton
public class AccountDetailsEntityJsonMapper extends BaseModelMapper<AccountDetailsEntity, JSONObject> {

    private final AccountEntityJsonMapper accountEntityJsonMapper;
    private final ClientEntityJsonMapper clientEntityJsonMapper;

    @Inject
    public AccountDetailsEntityJsonMapper(AccountEntityJsonMapper accountEntityJsonMapper,
                                          ClientEntityJsonMapper clientEntityJsonMapper) {
        this.accountEntityJsonMapper = accountEntityJsonMapper;
        this.clientEntityJsonMapper = clientEntityJsonMapper;
    }

    @Override
    public JSONObject map(AccountDetailsEntity from) {
        JSONObject to = new JSONObject();
        // There is no null check on the account: a null account reaches
        // AccountSummaryEntityJsonMapper.map, which calls a getter on it and throws
        // NullPointerException.
        jsonPutObj(to, "account", accountEntityJsonMapper.map(from.getAccount()));

        ClientEntity client = from.getClient();
        // A missing client leaves the "client" key out entirely instead of writing a null value.
        if (client != null) {
            jsonPutObj(to, "client", clientEntityJsonMapper.map(client));
        }

        return to;
    }
}
