// Stand-in for the Samsung Pay SDK (not on any registry): a card in the wallet.
package com.samsung.android.sdk.samsungpay.v2.card;

public class Card {
    private final String cardId;

    public Card(final String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }
}
