package com.evvemex.sdk.pays.model;

/**
 * A card's token in a wallet: the wallet's id for it and the provider (1 Google Pay, 2 Samsung
 * Pay).
 */
public class WalletReferenceModel {
    private int provider;
    private String reference;

    public boolean isProvider(final int provider) {
        return this.provider == provider;
    }

    public String getReference() {
        return reference;
    }
}
