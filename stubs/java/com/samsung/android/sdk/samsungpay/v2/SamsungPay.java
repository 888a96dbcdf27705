// Stand-in for the Samsung Pay SDK (not on any registry): the wallet's status and ids, and its
// set-up and update screens, over the in-memory DeviceWallet.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;

import java.util.List;

public class SamsungPay extends SpaySdk {

    public SamsungPay(final Context context, final PartnerInfo partnerInfo) {
        super(context, partnerInfo);
    }

    public void getSamsungPayStatus(final StatusListener listener) {
        wallet.answer(() -> wallet.status(listener));
    }

    public void getWalletInfo(final List<String> keys, final StatusListener listener) {
        wallet.answer(() -> wallet.info(keys, listener));
    }

    /** The user sets the wallet up. */
    public void activateSamsungPay() {
        wallet.answer(() -> wallet.setStatus(DeviceWallet.READY, 0));
    }

    /** The user updates the wallet. */
    public void goToUpdatePage() {
        wallet.answer(() -> wallet.setStatus(DeviceWallet.READY, 0));
    }
}
