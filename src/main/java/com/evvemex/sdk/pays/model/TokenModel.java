package com.evvemex.sdk.pays.model;

/**
 * The provisioning token that the API issues for adding a card to a wallet, with the card's
 * network (1 Mastercard, 2 Visa).
 */
public class TokenModel {
    private String externalAccountId;
    private String token;
    private int network;
    private String displayName;

    public String getExternalAccountId() {
        return externalAccountId;
    }

    public String getToken() {
        return token;
    }

    public int getNetwork() {
        return network;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }
}
