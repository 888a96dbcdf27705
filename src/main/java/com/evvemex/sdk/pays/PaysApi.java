package com.evvemex.sdk.pays;

import com.evvemex.sdk.pays.PaysManager.PayRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * One wallet provider. checkSupported gives the card's status in the wallet: 0 unavailable,
 * 1 available, 3 added, 4 waiting for verification. The outcome of an add or resume reaches the
 * AddCardResultListener.
 */
interface PaysApi {
    void setAddCardResultListener(AddCardResultListener addCardResultListener);

    Single<Integer> checkSupported(PayRequest request);

    Completable addToWallet(PayRequest request, String displayName);

    Completable handleResolution(int resolution);

    Completable startPayment(PayRequest request);

    Completable resumeAddToWallet(PayRequest request, String displayName);
}
