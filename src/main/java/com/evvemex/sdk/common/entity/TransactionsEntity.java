/*
 * Read-only page of history results: the entries, how many came in this page, the page's offset,
 * the total over all pages and the account they belong to.
 */
package com.evvemex.sdk.common.entity;

import java.util.List;

/**
 * One page of an account's transaction history.
 */
public class TransactionsEntity {
    /**
     * Null unless set, since nothing here gives it a default.
     */
    private List<TransactionEntity> transactions;
    private int resultCount;
    private int resultOffset;
    private int totalCount;
    private String externalAccountId;

    public List<TransactionEntity> getTransactions() {
        return transactions;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getResultOffset() {
        return resultOffset;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getExternalAccountId() {
        return externalAccountId;
    }
}
