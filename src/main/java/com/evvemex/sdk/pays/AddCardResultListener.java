package com.evvemex.sdk.pays;

/**
 * Told by a wallet how adding an account's card ended.
 */
interface AddCardResultListener {
    void onCardAdded(String accountId, String cardId);

    void onCancelled(String accountId);

    void onError(String accountId, Throwable error);
}
