/*
 * Read-only amount of money: a double value and its currency code.
 */
package com.evvemex.sdk.common.entity;

public class CurrencyEntity {
    private double amount;
    private String code;

    public double getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }
}
