// Stand-in for the Samsung Pay SDK (not on any registry): the wallet card to pay with.
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.os.Bundle;

public class CardInfo {
    final String cardId;
    final Bundle cardMetaData;

    private CardInfo(final Builder builder) {
        this.cardId = builder.cardId;
        this.cardMetaData = builder.cardMetaData;
    }

    public static class Builder {
        private String cardId;
        private Bundle cardMetaData;

        public Builder setCardId(final String cardId) {
            this.cardId = cardId;
            return this;
        }

        public Builder setCardMetaData(final Bundle cardMetaData) {
            this.cardMetaData = cardMetaData;
            return this;
        }

        public CardInfo build() {
            return new CardInfo(this);
        }
    }
}
