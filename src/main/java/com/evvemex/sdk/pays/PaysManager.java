package com.evvemex.sdk.pays;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvemex.sdk.common.entity.CardEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one PayRequest per card and provider, so what one wallet call learns is there for the
 * next. The wallets' references to a card are kept on the device.
 */
class PaysManager {
    private final SharedPreferences references;
    private final Map<String, PayRequest> requests = new HashMap<>();

    PaysManager(final Context context) {
        this.references = context.getSharedPreferences("emlSdkWalletReferences", Context.MODE_PRIVATE);
    }

    PayRequest request(final CardEntity card, final int provider) {
        final String key = provider + ":" + card.getCompanyId() + ":" + card.getExternalAccountId()
                           + ":" + card.getProcessor();
        PayRequest request = requests.get(key);
        if (request == null) {
            request = new PayRequest(key, card);
            requests.put(key, request);
        }
        return request;
    }

    class PayRequest {
        private final String key;
        private final CardEntity card;
        private int network;
        private String walletId;
        private String deviceId;
        private String tokenReference;

        PayRequest(final String key, final CardEntity card) {
            this.key = key;
            this.card = card;
        }

        CardEntity getCard() {
            return card;
        }

        int getNetwork() {
            return network;
        }

        void setNetwork(final int network) {
            this.network = network;
        }

        /**
         * The references to this card that the wallet gave when it added it on this device.
         */
        Single<List<String>> loadReferences() {
            return Single.fromCallable(() -> new ArrayList<>(
                    references.getStringSet(key, Collections.emptySet())));
        }

        /**
         * The wallet account that is to hold the card.
         */
        String getAccountRef() {
            return walletId;
        }

        /**
         * The wallet's device.
         */
        String getState() {
            return deviceId;
        }

        void setWalletId(final String walletId) {
            this.walletId = walletId;
        }

        void setDeviceId(final String deviceId) {
            this.deviceId = deviceId;
        }

        void setTokenReference(final String tokenReference, final int network) {
            this.tokenReference = tokenReference;
            this.network = network;
        }

        String getTokenReference() {
            return tokenReference;
        }
    }
}
