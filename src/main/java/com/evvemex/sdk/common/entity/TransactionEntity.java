/*
 * Read-only record of one history entry, with getters only: its ids and type, when it happened,
 * its text, three CurrencyEntity amounts, an mcc code and a category.
 */
package com.evvemex.sdk.common.entity;

import java.util.Date;

/**
 * One entry of a transaction history. runningBalance and feeTotal are null in the simplified
 * history.
 */
public class TransactionEntity {
    private String id;
    private String parentId;
    private String typeId;
    private String typeDescription;
    /**
     * A java.util.Date, so it is an instant with no time zone until it is formatted.
     */
    private Date date;
    private String description;
    private CurrencyEntity baseAmount;
    private CurrencyEntity runningBalance;
    private CurrencyEntity feeTotal;
    /**
     * A primitive int, so an entry that never had one reads as 0 rather than null.
     */
    private int mccCode;
    private String category;

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public CurrencyEntity getBaseAmount() {
        return baseAmount;
    }

    public CurrencyEntity getRunningBalance() {
        return runningBalance;
    }

    public CurrencyEntity getFeeTotal() {
        return feeTotal;
    }

    public int getMccCode() {
        return mccCode;
    }

    public String getCategory() {
        return category;
    }
}
