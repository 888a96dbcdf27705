/*
 * Read-only holder for a card's number, expiry and security code as text, exposed through getters
 * only, with no setter or constructor that assigns them.
 */
package com.evvemex.sdk.pays.entity;

/**
 * A card's card-not-present details.
 */
public class DipEntity {
    private String cardNumber;
    private String expiryDate;
    private String securityCode;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }
}
