package com.evvemex.sdk.pays.model;

/**
 * Asks the API for a provisioning token: the wallet's device (state) and the wallet account
 * (accountRef) that will hold the card.
 */
public class TokenRequestModel {
    private final String state;
    private final String accountRef;

    public TokenRequestModel(final String state, final String accountRef) {
        this.state = state;
        this.accountRef = accountRef;
    }
}
