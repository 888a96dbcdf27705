/*
 * Holds one account's summary, filled by Gson from the API's JSON through its private fields;
 * AccountEntity extends it with the fuller account details.
 */
package com.evvemex.sdk.pays.entity;

import com.evvemex.sdk.common.entity.CurrencyEntity;

/**
 * The state of a card's account: balance, status and plastic.
 */
public class AccountSummaryEntity {
    private String externalAccountId;
    private CurrencyEntity balance;
    /**
     * The API's raw status code; Gson leaves it 0 when the JSON omits it.
     */
    private int status;
    private String cardNumber;
    private String plasticExpirationDate;
    private boolean plasticEnabled;

    public String getExternalAccountId() {
        return externalAccountId;
    }

    public CurrencyEntity getBalance() {
        return balance;
    }

    public int getStatus() {
        return status;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getPlasticExpirationDate() {
        return plasticExpirationDate;
    }

    public boolean isPlasticEnabled() {
        return plasticEnabled;
    }
}
