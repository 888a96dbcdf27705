package com.evvemex.sdk.pays;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvemex.sdk.common.entity.CardEntity;
import com.evvemex.sdk.pays.exception.EmlPayException;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one PayRequest per card and provider, so what one wallet call learns is there for the
 * next. The wallets' references to a card are kept on the device.
 */
class PaysManager {
    private final Context context;
    private final SharedPreferences references;
    private final Map<String, PayRequest> requests = new HashMap<>();

    PaysManager(final Context context) {
        this.context = context;
        this.references = context.getSharedPreferences("emlSdkWalletReferences", Context.MODE_PRIVATE);
    }

    PayRequest request(final CardEntity card, final int provider) {
        final String key = provider + ":" + card.getCompanyId() + ":" + card.getExternalAccountId()
                           + ":" + card.getProcessor();
        PayRequest request = requests.get(key);
        if (request == null) {
            request = new PayRequest(key, card, provider);
            requests.put(key, request);
        }
        return request;
    }

    /**
     * Hears how the provider's wallet ended adding an account's card: an added card's reference is
     * kept and its status becomes 3; a cancelled or failed add ends the status stream with its error.
     */
    AddCardResultListener resultListener(final int provider) {
        return new AddCardResultListener() {
            @Override
            public void onCardAdded(final String accountId, final String cardId) {
                for (final PayRequest request : requests(provider, accountId)) {
                    final Set<String> cardIds = new HashSet<>(references.getStringSet(request.key, Collections.emptySet()));
                    cardIds.add(cardId);
                    references.edit().putStringSet(request.key, cardIds).apply();
                    request.setStatus(3);
                    request.changes.onNext(3);
                }
            }

            @Override
            public void onCancelled(final String accountId) {
                onError(accountId, EmlPayException.cancelled(provider, context.getString(R.string.emlSdkErrorCancelled)));
            }

            @Override
            public void onError(final String accountId, final Throwable error) {
                for (final PayRequest request : requests(provider, accountId)) {
                    final PublishSubject<Integer> changes = request.changes;
                    request.changes = PublishSubject.create();
                    changes.onError(error);
                }
            }
        };
    }

    private List<PayRequest> requests(final int provider, final String accountId) {
        final List<PayRequest> found = new ArrayList<>();
        for (final PayRequest request : requests.values()) {
            if (request.provider == provider && accountId.equals(request.card.getExternalAccountId())) {
                found.add(request);
            }
        }
        return found;
    }

    class PayRequest {
        private final String key;
        private final CardEntity card;
        private final int provider;
        private Integer status;
        private PublishSubject<Integer> changes = PublishSubject.create();
        private int network;
        private String walletId;
        private String deviceId;
        private String tokenReference;

        PayRequest(final String key, final CardEntity card, final int provider) {
            this.key = key;
            this.card = card;
            this.provider = provider;
        }

        CardEntity getCard() {
            return card;
        }

        int getProvider() {
            return provider;
        }

        /**
         * The status last known, 0 until a check or a change gives one.
         */
        int getStatus() {
            return status == null ? 0 : status;
        }

        void setStatus(final int status) {
            this.status = status;
        }

        boolean isChecked() {
            return status != null;
        }

        /**
         * The changes to come: a card added, or the error that ended an add.
         */
        Observable<Integer> changes() {
            return changes;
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
        String getWalletId() {
            return walletId;
        }

        /**
         * The wallet's device.
         */
        String getDeviceId() {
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
