/*
 * Turns a TransactionsEntity into a JSONObject. The transaction collection is converted through
 * the injected TransactionEntityJsonMapper, and the result counts, offset, total and external
 * account id are copied beside it.
 */
package com.evvemex.sdk.cordovaEmlSdk.mapper;

import com.evvemex.sdk.common.entity.TransactionsEntity;
import com.evvemex.sdk.cordovaEmlSdk.JsonUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * @see TransactionsEntity
 */
@Singleton
public class TransactionsEntityJsonMapper extends BaseModelMapper<TransactionsEntity, JSONObject> {
    private final TransactionEntityJsonMapper transactionEntityJsonMapper;

    @Inject
    public TransactionsEntityJsonMapper(TransactionEntityJsonMapper transactionEntityJsonMapper) {
        this.transactionEntityJsonMapper = transactionEntityJsonMapper;
    }

    @Override
    public JSONObject map(TransactionsEntity entity) {
        JSONObject jsonObject = new JSONObject();

        // The whole collection goes to transactionEntityJsonMapper in one map call, and the
        // returned list is stored under transactions. resultCount, resultOffset and totalCount are
        // then written next to it as ints.
        JsonUtils.jsonPutList(jsonObject, "transactions", transactionEntityJsonMapper.map(entity.getTransactions()));
        JsonUtils.jsonPutInt(jsonObject, "resultCount", entity.getResultCount());
        JsonUtils.jsonPutInt(jsonObject, "resultOffset", entity.getResultOffset());
        JsonUtils.jsonPutInt(jsonObject, "totalCount", entity.getTotalCount());
        JsonUtils.jsonPutString(jsonObject, "externalAccountId", entity.getExternalAccountId());

        return jsonObject;
    }

}
