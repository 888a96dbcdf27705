/*
 * Read-only passport data (expiry, number and issuing country) as text, exposed through getters
 * only.
 */
package com.evvemex.sdk.pays.entity;

public class PassportEntity {
    private String expiry;
    private String number;
    private String issuingCountry;

    public String getExpiry() {
        return expiry;
    }

    public String getNumber() {
        return number;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }
}
