package com.evvemex.sdk.pays;

import android.content.Context;
import android.os.Bundle;

import com.evvemex.sdk.common.EmlLogger;
import com.evvemex.sdk.common.emlapi.EmlApiErrorHandler;
import com.evvemex.sdk.pays.PaysManager.PayRequest;
import com.evvemex.sdk.pays.exception.EmlPayException;
import com.evvemex.sdk.pays.model.TokenModel;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

interface SamsungPayApi extends PaysApi {
    static SamsungPayImpl create(final String merchantId,
                             final Context context,
                             final EmlApi emlApi,
                             final Scheduler backgroundScheduler,
                             final Scheduler mainThreadScheduler,
                             final EmlApiErrorHandler emlApiErrorHandler,
                             final EmlLogger logger) {
        // Every manager gets the same PartnerInfo, which is the merchant id plus the APP2APP
        // service type under the "PartnerServiceType" key.
        final Bundle bundle = new Bundle(1);
        bundle.putString("PartnerServiceType", SpaySdk.ServiceType.APP2APP.toString());
        final PartnerInfo partnerInfo = new PartnerInfo(merchantId, bundle);
        return new SamsungPayImpl(
            context,
            emlApi,
            new SamsungPay(context, partnerInfo),
            new CardManager(context, partnerInfo),
            new PaymentManager(context, partnerInfo),
            backgroundScheduler,
            mainThreadScheduler,
            emlApiErrorHandler,
            logger
        );
    }

    class SamsungPayImpl extends AbstractPayApi implements SamsungPayApi {
        private final SamsungPay samsungPay;
        private final CardManager cardManager;
        private final PaymentManager paymentManager;

        SamsungPayImpl(final Context context,
                       final EmlApi emlApi,
                       final SamsungPay samsungPay,
                       final CardManager cardManager,
                       final PaymentManager paymentManager,
                       final Scheduler backgroundScheduler,
                       final Scheduler mainThreadScheduler,
                       final EmlApiErrorHandler emlApiErrorHandler,
                       final EmlLogger logger) {
            super(context, emlApi, backgroundScheduler, mainThreadScheduler, emlApiErrorHandler, logger);
            this.samsungPay = samsungPay;
            this.cardManager = cardManager;
            this.paymentManager = paymentManager;
        }

        @Override
        public Completable fetchWalletIds(final PayRequest request) {
            // Writes the wallet user id and device id onto the request; requestToken needs both
            // later, and null values from the bundle are stored as they are.
            return Completable.create(emitter -> samsungPay.getWalletInfo(
                Arrays.asList("walletUserId", "deviceId"),
                new StatusListener() {
                    @Override
                    public void onSuccess(final int requestId, final Bundle bundle) {
                        final String walletId = bundle.getString("walletUserId");
                        final String deviceId = bundle.getString("deviceId");
                        request.setWalletId(walletId);
                        request.setDeviceId(deviceId);
                        if (isDebug()) {
                            logDebug("Wallet ID: " + walletId);
                            logDebug("Device ID: " + deviceId);
                        }

                        if (!emitter.isDisposed()) emitter.onComplete();
                    }

                    @Override
                    public void onFail(final int errorCode, final Bundle bundle) {
                        // A null bundle gives a reason of 0, so the log message can always be
                        // built.
                        final int errorReason = bundle == null ? 0
                                                               : bundle.getInt("errorReason");
                        final String message = "Failed to get Hardware IDs with " + errorCode + ", reason: " + errorReason;
                        logError(message);
                        if (!emitter.isDisposed()) emitter.onError(
                            EmlPayException.samsungUnavailable(context.getString(R.string.emlSdkErrorSamsungUnknown), message)
                        );
                    }
                }
            )
        );
        }

        @Override
        protected Single<Integer> checkStatus(final PayRequest request) {
            // Turns the SDK status into the shared codes: status 2 becomes 1 and status 0 becomes
            // 0, so checkSupported stops early. Any other status is an error, chosen by
            // errorReason.
            return Single.create(emitter -> samsungPay.getSamsungPayStatus(new StatusListener() {
                @Override
                public void onSuccess(final int status, final Bundle bundle) {
                    // Once disposed, the callback does nothing, since there is no subscriber left
                    // to notify.
                    if (emitter.isDisposed()) return;

                    final int errorReason = bundle == null ? 0 : bundle.getInt("errorReason");
                    if (status == 2) {
                        emitter.onSuccess(1);
                    } else if (status == 0) {
                        logDebug("Not supported, reason: " + errorReason);
                        emitter.onSuccess(0);
                    } else if (errorReason == -357)
                    {
                        logDebug("Update required");
                        // The resolution codes 1 (update) and 2 (setup) carried by these errors
                        // are the values handleResolution accepts.
                        emitter.onError(EmlPayException.samsung(
                            context.getString(R.string.emlSdkErrorSamsungUpdate),
                            1,
                            context.getString(R.string.emlSdkUpdate))
                        );
                    } else if (errorReason == -356)
                    {
                        logDebug("Setup required");
                        emitter.onError(EmlPayException.samsung(
                            context.getString(R.string.emlSdkErrorSamsungSetup),
                            2,
                            context.getString(R.string.emlSdkSetup))
                        );
                    } else {
                        final String message = "Status failed with error " + status + ", reason: " + errorReason;
                        logError(message);
                        emitter.onError(
                            EmlPayException.samsungUnavailable(context.getString(R.string.emlSdkErrorSamsungUnknown), message)
                        );
                    }
                }

                @Override
                public void onFail(final int errorCode, final Bundle bundle) {
                    final String message = "Status failed with error: " + errorCode;
                    logError(message);
                    if (!emitter.isDisposed()) emitter.onError(
                        EmlPayException.samsungUnavailable(context.getString(R.string.emlSdkErrorSamsungUnknown), message)
                    );
                }
            }));
        }

        // Samsung Pay error codes that are reported as network failures.
        private Throwable networkError(final int errorCode) {
            // Only these three codes produce an IOException; null means the caller should handle
            // the error as an ordinary add-card failure.
            switch (errorCode) {
                case -21: // fallthrough
                case -22: // fallthrough
                case -103:
                    return new IOException("Samsung Pay network error " + errorCode);
                default:
                    return null;
            }
        }

        private String cardNetworkCode(int network) {
            // The token's network becomes the card-brand code AddCardInfo needs; any value other
            // than 1 or 2 throws, and inside addCard's fromRunnable that throw becomes the
            // Completable's error.
            switch (network) {
                case 1:
                    return "MC";
                case 2:
                    return "VI";
            }
            throw new UnsupportedOperationException("Card network not supported");
        }

        @Override
        protected int providerType() {
            return 2;
        }

        @Override
        public Completable handleResolution(final int resolution) {
            // After it opens the activation or update screen, the Completable still fails with the
            // retry error carrying code 4, so the caller has to run the check again; an unknown
            // resolution is logged and fails the same way.
            return Completable.fromCallable(() -> {
                if (resolution == 2)
                {
                    samsungPay.activateSamsungPay();
                }
                else if (resolution == 1)
                {
                    samsungPay.goToUpdatePage();
                }
                else
                {
                    logError("Unknown resolution " + resolution);
                }

                throw EmlPayException.samsung(context.getString(R.string.emlSdkErrorSamsungRetry),
                        4,
                        context.getString(R.string.emlSdkRetry));
            });
        }

        @Override
        protected Single<TokenResult> findExistingCard(final List<String> ids, final int network) {
            return Single.create(emitter -> {
                logDebug("Checking existing " + ids.size() + " tokens");
                // A null filter lists every card in the wallet, and matchCard then compares the
                // stored ids against that list.
                cardManager.getAllCards(null, new GetCardListener() {
                    @Override
                    public void onSuccess(final List<Card> cards) {
                        logDebug((cards == null ? 0 : cards.size()) + " cards in wallet");
                        final TokenResult result = cards != null ? matchCard(cards, ids) : TokenResult.empty();
                        logDebug("Ready, existing card " + (result.isFound() ? "" : "not") + "found");
                        if (!emitter.isDisposed()) emitter.onSuccess(result);
                    }

                    @Override
                    public void onFail(int errorCode, Bundle bundle) {
                        final int errorReason = bundle == null ? 0 : bundle.getInt("errorReason");
                        logDebug("Ready, getAllCards fail: " + errorCode + ", " + errorReason);
                        // A failed lookup doesn't fail the check; it emits an empty result, which
                        // finishCardSetup treats as not found.
                        if (!emitter.isDisposed()) emitter.onSuccess(TokenResult.empty());
                    }
                });
            });
        }

        @Override
        public Completable resumeAddToWallet(final PayRequest request, final String displayName) {
            // Always fails, so the shared flow has no resume step for Samsung Pay.
            return Completable.error(new UnsupportedOperationException(
                "resumeAddToWallet is not implemented for Samsung Pay"
            ));
        }

        private TokenResult matchCard(final List<Card> cards, final List<String> ids) {
            TokenResult result = TokenResult.empty();
            // The outer loop runs over ids, so the first matching id in their order wins; for
            // example, ids [A, B] with wallet cards [B, A] gives A. The labelled break leaves both
            // loops together.
            reference:
            for (final String id : ids) {
                for (final Card card : cards) {
                    if (id.equals(card.getCardId())) {
                        result = new TokenResult(card.getCardId());
                        break reference;
                    }
                }
            }
            return result;
        }

        @Override
        protected Completable addCard(final TokenModel tokenModel) {
            // The Completable completes as soon as the SDK call is issued, so success, failure and
            // cancellation reach the caller only through addCardResultListener.
            return Completable.fromRunnable(() -> {
                    final String accountId = tokenModel.getExternalAccountId();
                    final Bundle cardData= new Bundle(1);
                    cardData.putString("provisionPayload", tokenModel.getToken());
                    // The card type is always "DEBIT", and the provisioning payload is the server
                    // token placed under "provisionPayload".
                    final AddCardInfo addCardInfo = new AddCardInfo("DEBIT", cardNetworkCode(tokenModel.getNetwork()), cardData);
                    cardManager.addCard(addCardInfo, new AddCardListener() {
                        @Override
                        public void onFail(final int errorId, final Bundle bundle) {
                            final int errorReason = bundle == null ? 0 : bundle.getInt("errorReason");
                            logError("AddCard failed with error " + errorId + ", reason: " + errorReason);

                            // Network errors go to the listener as IOExceptions and skip the
                            // message mapping below, but only while a listener is set.
                            if (handleAddCardError(accountId, errorId)) return;

                            // Error -7 is reported as a cancellation rather than an error.
                            if (errorId == -7) {
                                // The listener field is read once into a local, so one value is
                                // checked for null and then called even if the field is replaced
                                // during the callback.
                                final AddCardResultListener resultListener = addCardResultListener;
                                if (resultListener != null) resultListener.onCancelled(accountId);
                                return;
                            }

                            int errorMessage = R.string.emlSdkErrorSamsungUnknown;

                            // Only the reasons -506 and -500 get their own messages
                            // (emlSdkErrorSamsungMaxCards and emlSdkErrorSamsungExisting); every
                            // other reason keeps the generic unknown-error text.
                            switch (errorReason) {
                                case -506:
                                    errorMessage = R.string.emlSdkErrorSamsungMaxCards;
                                    break;
                                case -500:
                                    errorMessage = R.string.emlSdkErrorSamsungExisting;
                                    break;
                            }

                            final AddCardResultListener resultListener = addCardResultListener;
                            if (resultListener != null) resultListener.onError(
                                    accountId,
                                    EmlPayException.samsung(context.getString(errorMessage))
                            );
                        }

                        @Override
                        public void onSuccess(final int status, final Card card) {
                            logDebug("Card ID: " + card.getCardId());
                            // The card id reported here is the value findExistingCard looks for on
                            // later checks.
                            final AddCardResultListener resultListener = addCardResultListener;
                            if (resultListener != null) resultListener.onCardAdded(accountId, card.getCardId());
                        }

                        @Override
                        public void onProgress(int currentCount, int totalCount, Bundle bundle) {
                            // Nothing to do.
                        }
                    });
            });
        }

        @Override
        public Completable startPayment(final PayRequest request) {
            return Completable.create(emitter -> {
                final Bundle bundle = new Bundle();
                // The card metadata asks for a payment operation with transaction type 2.
                bundle.putString("payOperationType", "payment");
                bundle.putInt("transactionType", 2);

                // The reference is set by finishCardSetup during checkSupported; without it the
                // payment fails with the no-token-reference error.
                final String cardId = request.getTokenReference();
                if (cardId == null && !emitter.isDisposed()) {
                    emitter.onError(new IllegalStateException(context.getString(R.string.emlSdkErrorNoTokenRef)));
                    return;
                }

                final CardInfo cardInfo = new CardInfo.Builder()
                        .setCardId(cardId)
                        .setCardMetaData(bundle)
                        .build();
                // Success carries no data: the Completable just completes, and any failure becomes
                // the SimplePay error.
                paymentManager.startSimplePay(cardInfo, new StatusListener() {
                    @Override
                    public void onSuccess(int requestId, Bundle bundle) {
                        if (!emitter.isDisposed()) emitter.onComplete();
                    }

                    @Override
                    public void onFail(final int errorCode, final Bundle bundle) {
                        final int errorReason = bundle == null ? 0
                                                               : bundle.getInt("errorReason");
                        logError("StartSimplePay failed with " + errorCode + ", reason: " + errorReason);
                        if (!emitter.isDisposed()) emitter.onError(
                            EmlPayException.samsung(context.getString(R.string.emlSdkErrorSamsungSimplePay))
                        );
                    }
                });
            });
        }

        private boolean handleAddCardError(final String accountId, final int errorId)
        {
            // Returns true only when the code is a network error and a listener received it; in
            // any other case addCard goes on to its own handling.
            final Throwable networkError = networkError(errorId);
            if (networkError != null) {
                final AddCardResultListener resultListener = addCardResultListener;
                if (resultListener != null) {
                    resultListener.onError(accountId, networkError);
                    return true;
                }
            }

            return false;
        }
    }

    class UnsupportedPayApi implements SamsungPayApi {
        /**
         * Chooses only checkSupported's result: true answers 0, the same code the real check
         * returns when nothing can be added, and false answers an unavailable error.
         */
        private final boolean supported;
        private final String message;

        public UnsupportedPayApi(final Context context,
                                 final boolean supported) {
            this.supported = supported;
            this.message = context.getString(R.string.emlSdkErrorSamsungUnsupported);
        }

        @Override
        public Completable handleResolution(final int resolution) {
            // Every unsupported operation fails with the same unavailable error, with code 2 and
            // the unsupported message.
            return Completable.error(EmlPayException.unavailable(2, message, "Unsupported"));
        }

        @Override
        public Single<Integer> checkSupported(final PayRequest request) {
            if (supported) {
                return Single.just(0);
            }

            return Single.error(
                EmlPayException.unavailable(2, message, "Unsupported")
            );
        }

        @Override
        public Completable addToWallet(final PayRequest request, final String displayName) {
            return Completable.error(EmlPayException.unavailable(2, message, "Unsupported"));
        }

        @Override
        public Completable startPayment(final PayRequest request) {
            return Completable.error(EmlPayException.unavailable(2, message, "Unsupported"));
        }

        @Override
        public Completable resumeAddToWallet(final PayRequest request, final String displayName) {
            return Completable.error(EmlPayException.unavailable(2, message, "Unsupported"));
        }

        /**
         * Listeners are ignored because this class never adds cards.
         */
        @Override
        public void setAddCardResultListener(final AddCardResultListener addCardResultListener) {
            // Do nothing
        }
    }
}
