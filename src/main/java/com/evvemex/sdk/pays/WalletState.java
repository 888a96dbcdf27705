package com.evvemex.sdk.pays;

import com.evvemex.sdk.pays.model.WalletReferenceModel;

import java.util.List;

/**
 * The API's view of a card's wallets: its references, whether this provider is enabled and the
 * card's network.
 */
class WalletState {
    private final List<WalletReferenceModel> references;
    private final boolean enabled;
    private final int network;

    WalletState(final List<WalletReferenceModel> references, final boolean enabled, final int network) {
        this.references = references;
        this.enabled = enabled;
        this.network = network;
    }

    List<WalletReferenceModel> getReferences() {
        return references;
    }

    boolean isEnabled() {
        return enabled;
    }

    int getNetwork() {
        return network;
    }
}
