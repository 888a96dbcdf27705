package com.evvemex.sdk.pays.entity;

/**
 * The full account: the summary and the account's own details.
 */
public class AccountEntity extends AccountSummaryEntity {
    private String accountExpirationDate;
    private boolean compliant;
    private String displayName;
    private String nameOnCard;
    private String network;
    private FreeTextEntity freeText;

    public String getAccountExpirationDate() {
        return accountExpirationDate;
    }

    public boolean isCompliant() {
        return compliant;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getNetwork() {
        return network;
    }

    /**
     * Null unless the free text was asked for.
     */
    public FreeTextEntity getFreeText() {
        return freeText;
    }
}
