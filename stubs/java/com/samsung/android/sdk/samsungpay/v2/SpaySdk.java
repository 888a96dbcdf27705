// Stand-in for the Samsung Pay SDK (not on any registry): the base of its managers.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;

public abstract class SpaySdk {
    public enum ServiceType {
        APP2APP
    }

    protected final DeviceWallet wallet;

    protected SpaySdk(final Context context, final PartnerInfo partnerInfo) {
        this.wallet = DeviceWallet.of(context);
    }
}
