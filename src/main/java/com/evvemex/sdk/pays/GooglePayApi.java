/*
 * Binds the shared wallet flow to Google Pay by wrapping each GoogleWallet callback in an RxJava
 * Single or Completable. create builds GooglePayImpl around the wallet for a context. The flow
 * shares state through the PayRequest: fetchWalletIds stores the wallet and device ids there,
 * while resumeAddToWallet and startPayment need a token reference already set on it. Each Rx type
 * is lazy, so the wallet is only called once it is subscribed.
 */
package com.evvemex.sdk.pays;

import android.content.Context;

import com.evvemex.sdk.common.EmlLogger;
import com.evvemex.sdk.common.emlapi.EmlApiErrorHandler;
import com.evvemex.sdk.pays.PaysManager.PayRequest;
import com.evvemex.sdk.pays.exception.EmlPayException;
import com.evvemex.sdk.pays.model.TokenModel;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.List;

import stubs.googlepay.GoogleWallet;
import stubs.googlepay.GoogleWallet.Callback;
import stubs.googlepay.GoogleWallet.Token;

interface GooglePayApi extends PaysApi {
    /**
     * A static factory on the interface that returns the concrete class. The wallet comes from
     * GoogleWallet.of with the same context that the implementation keeps for its strings.
     */
    static GooglePayImpl create(final Context context,
                                final EmlApi emlApi,
                                final Scheduler backgroundScheduler,
                                final Scheduler mainThreadScheduler,
                                final EmlApiErrorHandler emlApiErrorHandler,
                                final EmlLogger logger) {
        return new GooglePayImpl(
            context,
            emlApi,
            GoogleWallet.of(context),
            backgroundScheduler,
            mainThreadScheduler,
            emlApiErrorHandler,
            logger
        );
    }

    /**
     * Google Pay implementation of the shared wallet flow. Card-add and resume outcomes are
     * reported through addCardResultListener, not through the returned Completable.
     */
    class GooglePayImpl extends AbstractPayApi implements GooglePayApi {
        /**
         * All Google Pay work goes through this wallet, which is held for the instance's whole
         * life.
         */
        private final GoogleWallet wallet;

        GooglePayImpl(final Context context,
                      final EmlApi emlApi,
                      final GoogleWallet wallet,
                      final Scheduler backgroundScheduler,
                      final Scheduler mainThreadScheduler,
                      final EmlApiErrorHandler emlApiErrorHandler,
                      final EmlLogger logger) {
            super(context, emlApi, backgroundScheduler, mainThreadScheduler, emlApiErrorHandler, logger);
            this.wallet = wallet;
        }

        @Override
        public Completable fetchWalletIds(final PayRequest request) {
            // The calls are nested: the device id is asked for only after the wallet id comes
            // back, and the Completable completes only when both are stored on the request.
            return Completable.create(emitter -> wallet.getWalletId(new Callback<String>() {
                @Override
                public void onResult(final String walletId) {
                    // Stored before the second call, so a device-id failure still leaves the
                    // wallet id set on the request.
                    request.setWalletId(walletId);
                    wallet.getDeviceId(new Callback<String>() {
                        @Override
                        public void onResult(final String deviceId) {
                            request.setDeviceId(deviceId);
                            // Checked here so that the id strings are not built at all outside
                            // debug mode.
                            if (isDebug()) {
                                logDebug("Wallet ID: " + walletId);
                                logDebug("Device ID: " + deviceId);
                            }
                            // The isDisposed checks throughout skip emitting to a subscriber that
                            // has gone; in RxJava 2, an onError after disposal would otherwise
                            // reach the global error handler.
                            if (!emitter.isDisposed()) emitter.onComplete();
                        }

                        @Override
                        public void onError(final int code, final String message) {
                            failIds(emitter, code, message);
                        }
                    });
                }

                @Override
                public void onError(final int code, final String message) {
                    failIds(emitter, code, message);
                }
            }));
        }

        /**
         * Both id lookups fail the same way: the wallet's code and message go only to the log, and
         * the subscriber gets an unavailable error with the generic Google message.
         */
        private void failIds(final CompletableEmitter emitter, final int code, final String message) {
            final String reason = "Failed to get wallet IDs with " + code + ": " + message;
            logError(reason);
            if (!emitter.isDisposed()) emitter.onError(
                EmlPayException.unavailable(1, context.getString(R.string.emlSdkErrorGoogleUnknown), reason)
            );
        }

        @Override
        protected Single<Integer> checkStatus(final PayRequest request) {
            // A wallet that is not set up is an error carrying the set-up resolution, which
            // handleResolution accepts.
            return Single.create(emitter -> wallet.isReady(new Callback<Boolean>() {
                @Override
                public void onResult(final Boolean ready) {
                    // Checked first, so a late answer after disposal does nothing at all, not even
                    // the setup log line.
                    if (emitter.isDisposed()) return;
                    if (ready) {
                        // Ready maps to status 1, which PaysApi gives as available.
                        emitter.onSuccess(1);
                    } else {
                        logDebug("Setup required");
                        emitter.onError(EmlPayException.google(
                            context.getString(R.string.emlSdkErrorGoogleSetup),
                            2,
                            context.getString(R.string.emlSdkSetup))
                        );
                    }
                }

                @Override
                public void onError(final int code, final String message) {
                    // A failed readiness query fails as unavailable rather than asking for set-up;
                    // its code and message reach only the log.
                    final String reason = "Status failed with error " + code + ": " + message;
                    logError(reason);
                    if (!emitter.isDisposed()) emitter.onError(
                        EmlPayException.unavailable(1, context.getString(R.string.emlSdkErrorGoogleUnknown), reason)
                    );
                }
            }));
        }

        @Override
        protected int providerType() {
            return 1;
        }

        @Override
        public Completable handleResolution(final int resolution) {
            // Opens the wallet's set-up, which completes once the user has set it up. No other
            // resolution comes from Google Pay's errors.
            if (resolution != 2) {
                // Any other value fails at once with the generic error, without touching the
                // wallet.
                logError("Unknown resolution " + resolution);
                return Completable.error(EmlPayException.google(context.getString(R.string.emlSdkErrorGoogleUnknown)));
            }
            // A set-up error, whatever its code, becomes the generic Google error.
            return Completable.create(emitter -> wallet.setUp(new Callback<Void>() {
                @Override
                public void onResult(final Void result) {
                    if (!emitter.isDisposed()) emitter.onComplete();
                }

                @Override
                public void onError(final int code, final String message) {
                    if (!emitter.isDisposed()) emitter.onError(
                        EmlPayException.google(context.getString(R.string.emlSdkErrorGoogleUnknown))
                    );
                }
            }));
        }

        /**
         * Ids are checked in list order and the first token the wallet holds wins; it is pending
         * while it waits for verification.
         */
        @Override
        protected Single<TokenResult> findExistingCard(final List<String> ids, final int network) {
            // Lookup errors never fail this Single; they yield an empty result, so a failed lookup
            // looks the same as finding no card.
            return Single.create(emitter -> {
                logDebug("Checking existing " + ids.size() + " tokens");
                wallet.listTokens(new Callback<List<Token>>() {
                    @Override
                    public void onResult(final List<Token> tokens) {
                        TokenResult result = TokenResult.empty();
                        // The label lets the inner match leave both loops. For ids [r2, r1] with
                        // both tokens present, r2 is returned even if r1 comes first in tokens.
                        reference:
                        for (final String id : ids) {
                            for (final Token token : tokens) {
                                if (id.equals(token.getId())) {
                                    // Only the token's id and its waiting flag are carried over
                                    // from the wallet.
                                    result = new TokenResult(token.getId(), token.isWaitingForVerification());
                                    break reference;
                                }
                            }
                        }
                        if (!emitter.isDisposed()) emitter.onSuccess(result);
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        logDebug("Ready, listTokens fail: " + code + ", " + message);
                        if (!emitter.isDisposed()) emitter.onSuccess(TokenResult.empty());
                    }
                });
            });
        }

        @Override
        protected Completable addCard(final TokenModel tokenModel) {
            // Only starts the add; its outcome arrives later through addCardResultListener.
            return Completable.fromRunnable(() -> wallet.addCard(tokenModel.getToken(), tokenModel.getDisplayName(),
                    resultCallback(tokenModel.getExternalAccountId())));
        }

        /**
         * Finishes in the wallet the card that the last check found waiting for verification. Only
         * starts it; the wallet reports the card as added through addCardResultListener.
         */
        @Override
        public Completable resumeAddToWallet(final PayRequest request, final String displayName) {
            return Completable.create(emitter -> {
                final String tokenId = request.getTokenReference();
                // A null token reference fails at once with IllegalStateException, and the wallet
                // is never called.
                if (tokenId == null) {
                    if (!emitter.isDisposed()) emitter.onError(
                        new IllegalStateException(context.getString(R.string.emlSdkErrorNoTokenRef)));
                    return;
                }
                // Tagged with the request card's account id, so that the listener can match the
                // outcome to that account.
                wallet.finishVerification(tokenId, resultCallback(request.getCard().getExternalAccountId()));
                if (!emitter.isDisposed()) emitter.onComplete();
            });
        }

        /**
         * Shared by addCard and resumeAddToWallet, so that both report their outcome the same way.
         */
        private Callback<Token> resultCallback(final String accountId) {
            return new Callback<Token>() {
                @Override
                public void onResult(final Token token) {
                    logDebug("Token ID: " + token.getId());
                    // Read once into a local, so the null check and the call use the same listener
                    // even if the field is replaced in the meantime.
                    final AddCardResultListener resultListener = addCardResultListener;
                    if (resultListener != null) resultListener.onCardAdded(accountId, token.getId());
                }

                @Override
                public void onError(final int code, final String message) {
                    logError("Add failed with error " + code + ": " + message);
                    final AddCardResultListener resultListener = addCardResultListener;
                    // With no listener set, the outcome is dropped after it is logged.
                    if (resultListener == null) return;
                    // Only ERROR_CANCELLED is reported as cancelled; every other code becomes the
                    // generic Google error, and the code is kept only in the log.
                    if (code == GoogleWallet.ERROR_CANCELLED) {
                        resultListener.onCancelled(accountId);
                    } else {
                        resultListener.onError(accountId,
                                EmlPayException.google(context.getString(R.string.emlSdkErrorGoogleUnknown)));
                    }
                }
            };
        }

        @Override
        public Completable startPayment(final PayRequest request) {
            // Unlike addCard, this waits for the wallet's answer: it completes only when pay
            // reports success.
            return Completable.create(emitter -> {
                final String tokenId = request.getTokenReference();
                // Needs a token reference from an earlier step; without one it fails before the
                // wallet is called.
                if (tokenId == null) {
                    if (!emitter.isDisposed()) emitter.onError(
                        new IllegalStateException(context.getString(R.string.emlSdkErrorNoTokenRef)));
                    return;
                }
                wallet.pay(tokenId, new Callback<Void>() {
                    @Override
                    public void onResult(final Void result) {
                        if (!emitter.isDisposed()) emitter.onComplete();
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        // The wallet's code is logged, and the subscriber gets only the localised
                        // payment error.
                        logError("Payment failed with " + code + ": " + message);
                        if (!emitter.isDisposed()) emitter.onError(
                            EmlPayException.google(context.getString(R.string.emlSdkErrorGooglePay))
                        );
                    }
                });
            });
        }
    }
}
