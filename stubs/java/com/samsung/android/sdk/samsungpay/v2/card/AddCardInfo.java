// Stand-in for the Samsung Pay SDK (not on any registry): a card to add, with its provisioning data.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class AddCardInfo {
    final String cardType;
    final String tokenizationProvider;
    final Bundle cardDetail;

    public AddCardInfo(final String cardType, final String tokenizationProvider, final Bundle cardDetail) {
        this.cardType = cardType;
        this.tokenizationProvider = tokenizationProvider;
        this.cardDetail = cardDetail;
    }
}
