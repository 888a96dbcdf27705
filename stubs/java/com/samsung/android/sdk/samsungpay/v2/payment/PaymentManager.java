// Stand-in for the Samsung Pay SDK (not on any registry): opens a payment with a card of the
// in-memory DeviceWallet.
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;

import com.samsung.android.sdk.samsungpay.v2.DeviceWallet;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;

public class PaymentManager extends SpaySdk {

    public PaymentManager(final Context context, final PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void startSimplePay(final CardInfo cardInfo, final StatusListener listener) {
        wallet.answer(() -> {
            if (!wallet.isReady()) listener.onFail(DeviceWallet.ERROR_NOT_READY, null);
            else if (!wallet.holds(cardInfo.cardId)) listener.onFail(DeviceWallet.ERROR_NOT_FOUND, null);
            else listener.onSuccess(0, cardInfo.cardMetaData);
        });
    }
}
