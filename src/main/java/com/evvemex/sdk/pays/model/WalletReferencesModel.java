package com.evvemex.sdk.pays.model;

import java.util.List;

/**
 * What the API knows of a card's wallets: its tokens, the wallets it may be added to (null for
 * all) and its network.
 */
public class WalletReferencesModel {
    private List<WalletReferenceModel> tokens;
    private List<String> enabledWallets;
    private int network;

    public List<WalletReferenceModel> getTokens() {
        return tokens;
    }

    public List<String> getEnabledWallets() {
        return enabledWallets;
    }

    public int getNetwork() {
        return network;
    }
}
