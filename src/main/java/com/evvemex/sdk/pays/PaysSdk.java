package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.Context;

import com.evvemex.sdk.common.EmlLogger;
import com.evvemex.sdk.common.emlapi.EmlApiSession;
import com.evvemex.sdk.common.entity.CardEntity;
import com.evvemex.sdk.common.entity.TransactionsEntity;
import com.evvemex.sdk.pays.entity.AccountDetailsEntity;
import com.evvemex.sdk.pays.entity.AccountSummaryEntity;
import com.evvemex.sdk.pays.entity.DipEntity;
import com.evvemex.sdk.pays.model.CardDisplayModel;
import com.evvemex.sdk.pays.model.DisplayModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.Date;

/**
 * The payments-card SDK: the card program's API for the user's cards, the wallets and the SDK's
 * screens. Built by its Builder.
 */
public final class PaysSdk {
    private final Context context;
    private final EmlLogger logger;
    private final EmlApiSession session = new EmlApiSession();

    private PaysSdk(final Builder builder) {
        this.context = builder.context;
        this.logger = new EmlLogger(builder.debug);
    }

    public String getIdentifier() {
        return "com.evvemex.sdk.pays";
    }

    public String getVersion() {
        return "1.0.0";
    }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    public Completable setAuthenticationToken(final String token) {
        return Completable.error(notYet());
    }

    public Completable logout() {
        return Completable.error(notYet());
    }

    public Single<AccountSummaryEntity> getAccountSummary(final CardEntity card) {
        return Single.error(notYet());
    }

    public Single<AccountDetailsEntity> getAccountDetails(final CardEntity card,
                                                          final boolean withClient,
                                                          final boolean withFreeText) {
        return Single.error(notYet());
    }

    public Single<TransactionsEntity> getTransactionHistory(final CardEntity card, final int page, final int size,
                                                            final Date startDate, final Date endDate,
                                                            final boolean includeDiscount) {
        return Single.error(notYet());
    }

    public Single<TransactionsEntity> getSimplifiedTransactionHistory(final CardEntity card, final int page,
                                                                      final int size, final Date startDate,
                                                                      final Date endDate,
                                                                      final boolean includeDiscount) {
        return Single.error(notYet());
    }

    public Completable activate(final CardEntity card, final String activationCode) {
        return Completable.error(notYet());
    }

    public Completable activatePlastic(final CardEntity card, final String activationCode) {
        return Completable.error(notYet());
    }

    public Completable deactivate(final CardEntity card, final int reasonCode) {
        return Completable.error(notYet());
    }

    public Single<DipEntity> getCardNotPresentDetails(final CardEntity card) {
        return Single.error(notYet());
    }

    public void showCardNotPresentDetails(final CardEntity card, final Activity activity,
                                          final CardDisplayModel displayModel,
                                          final Consumer<Throwable> errorListener) {
        throw notYet();
    }

    public Completable managePin(final CardEntity card, final Activity activity, final DisplayModel displayModel) {
        return Completable.error(notYet());
    }

    public Observable<Integer> observeWalletStatus(final CardEntity card, final int provider) {
        return Observable.error(notYet());
    }

    public Completable addCardToWallet(final CardEntity card, final int provider, final String displayName) {
        return Completable.error(notYet());
    }

    public Completable resumeAddToWallet(final CardEntity card, final int provider, final String displayName) {
        return Completable.error(notYet());
    }

    public Observable<Integer> resolveWalletError(final CardEntity card, final int provider, final int resolution) {
        return Observable.error(notYet());
    }

    public Completable presentCardForPayment(final CardEntity card, final int provider) {
        return Completable.error(notYet());
    }

    private static UnsupportedOperationException notYet() {
        return new UnsupportedOperationException("Not available in this build of the SDK");
    }

    public static class Builder {
        private final Context context;
        private String subscriptionKey;
        private int environment;
        private boolean debug;
        private String applicationKeyId;
        private String applicationKeySecret;
        private String samsungServiceId;
        private String pinPrivateKey;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder subscriptionKey(final String subscriptionKey) {
            this.subscriptionKey = subscriptionKey;
            return this;
        }

        /**
         * 0 production, 1 pre-production, 2 beta.
         */
        public Builder environment(final int environment) {
            this.environment = environment;
            return this;
        }

        public Builder debug(final boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder applicationKey(final String applicationKeyId, final String applicationKeySecret) {
            this.applicationKeyId = applicationKeyId;
            this.applicationKeySecret = applicationKeySecret;
            return this;
        }

        public Builder samsungServiceId(final String samsungServiceId) {
            this.samsungServiceId = samsungServiceId;
            return this;
        }

        /**
         * The app's RSA private key, base64 PKCS#8, that opens the PIN the API sends.
         */
        public Builder pinPrivateKey(final String pinPrivateKey) {
            this.pinPrivateKey = pinPrivateKey;
            return this;
        }

        public PaysSdk build() {
            return new PaysSdk(this);
        }
    }
}
