// Stand-in for the Samsung Pay SDK (not on any registry): lists and adds the cards of the
// in-memory DeviceWallet.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class CardManager extends SpaySdk {

    public CardManager(final Context context, final PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    /**
     * The filter is ignored in this stub and every card is listed, whereas the SDK uses it to
     * filter cards.
     */
    public void getAllCards(final Bundle filter, final GetCardListener listener) {
        wallet.answer(() -> {
            if (wallet.isReady()) listener.onSuccess(wallet.getCards());
            else listener.onFail(-1, null);
        });
    }

    public void addCard(final AddCardInfo addCardInfo, final AddCardListener listener) {
        wallet.answer(() -> {
            final Bundle error = new Bundle();
            final Card card = wallet.add(addCardInfo.cardDetail.getString("provisionPayload"), error);
            if (card == null) listener.onFail(error.getInt("errorCode"), error);
            else listener.onSuccess(0, card);
        });
    }
}
