// Stand-in for the Samsung Pay wallet app on the device (not on any registry): its status, the
// user's wallet and device ids and its cards, held in memory, one wallet per application. It
// answers later on the main looper, as the wallet app does.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.samsungpay.v2.card.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class DeviceWallet {
    public static final int NOT_SUPPORTED = 0;
    public static final int NOT_READY = 1;
    public static final int READY = 2;
    public static final int REASON_SETUP = -356;
    public static final int REASON_UPDATE = -357;
    public static final int REASON_EXISTING = -500;
    public static final int ERROR_USER_CANCELED = -7;
    public static final int ERROR_NOT_READY = -1;
    public static final int ERROR_NOT_FOUND = -6;

    private static final Map<Context, DeviceWallet> wallets = new WeakHashMap<>();

    private final String walletUserId = UUID.randomUUID().toString();
    private final String deviceId = UUID.randomUUID().toString();
    private final List<Card> cards = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int status = READY;
    private int statusReason;
    private int refusalError;
    private int refusalReason;

    public static synchronized DeviceWallet of(final Context context) {
        final Context application = context.getApplicationContext();
        DeviceWallet wallet = wallets.get(application);
        if (wallet == null) {
            wallet = new DeviceWallet();
            wallets.put(application, wallet);
        }
        return wallet;
    }

    /** Sets the wallet's status and its reason, as the user's device has it. */
    public void setStatus(final int status, final int reason) {
        this.status = status;
        this.statusReason = reason;
    }

    /** The wallet refuses the next card that is added, with this error and reason. */
    public void refuseNextAdd(final int error, final int reason) {
        refusalError = error;
        refusalReason = reason;
    }

    public List<Card> getCards() {
        return new ArrayList<>(cards);
    }

    void status(final StatusListener listener) {
        listener.onSuccess(status, reason(statusReason));
    }

    void info(final List<String> keys, final StatusListener listener) {
        if (status != READY) {
            listener.onFail(ERROR_NOT_READY, reason(statusReason));
            return;
        }
        final Bundle info = new Bundle();
        if (keys.contains("walletUserId")) info.putString("walletUserId", walletUserId);
        if (keys.contains("deviceId")) info.putString("deviceId", deviceId);
        listener.onSuccess(0, info);
    }

    /** Adds a card for a provisioning payload; null when refused, with the error in the bundle. */
    public Card add(final String payload, final Bundle error) {
        final int code = status != READY ? ERROR_NOT_READY
                                         : payload == null || payload.isEmpty() ? ERROR_NOT_FOUND
                                                                                : refusalError;
        error.putInt("errorCode", code);
        error.putInt("errorReason", refusalReason);
        refusalError = 0;
        refusalReason = 0;
        if (code != 0) return null;
        final Card card = new Card(UUID.randomUUID().toString());
        cards.add(card);
        return card;
    }

    public boolean isReady() {
        return status == READY;
    }

    public boolean holds(final String cardId) {
        for (final Card card : cards) {
            if (card.getCardId().equals(cardId)) return true;
        }
        return false;
    }

    public Bundle reason(final int reason) {
        final Bundle bundle = new Bundle();
        bundle.putInt("errorReason", reason);
        return bundle;
    }

    public void answer(final Runnable answer) {
        mainHandler.post(answer);
    }
}
