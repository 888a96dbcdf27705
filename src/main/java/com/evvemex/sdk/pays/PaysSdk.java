/*
 * Wraps a Retrofit-built EmlApi in RxJava types so an app can read and change a card's account,
 * open the PIN and card-detail screens, and put the card into a phone wallet. Builder.build reads
 * the environment's base URL from a system property and adds an OkHttp interceptor that sends the
 * key headers, plus the session's bearer token once one is set. Account calls pass the card's
 * company id, external account id and processor through execute. Wallet calls get a PayRequest
 * from PaysManager, store the provider's checkSupported status on it, then call the PaysApi
 * registered for that provider number.
 */
package com.evvemex.sdk.pays;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.evvemex.sdk.common.EmlLogger;
import com.evvemex.sdk.common.emlapi.EmlApiErrorHandler;
import com.evvemex.sdk.common.emlapi.EmlApiSession;
import com.evvemex.sdk.common.entity.CardEntity;
import com.evvemex.sdk.common.entity.TransactionsEntity;
import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.pays.PaysManager.PayRequest;
import com.evvemex.sdk.pays.entity.AccountDetailsEntity;
import com.evvemex.sdk.pays.entity.AccountSummaryEntity;
import com.evvemex.sdk.pays.entity.DipEntity;
import com.evvemex.sdk.pays.exception.EmlPinException;
import com.evvemex.sdk.pays.model.CardDisplayModel;
import com.evvemex.sdk.pays.model.DisplayModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The payments-card SDK: the card program's API for the user's cards, the wallets and the SDK's
 * screens. Built by its Builder.
 */
public final class PaysSdk extends BasePayApi {
    /**
     * Shared by Gson and format(Date); the Z letter writes the zone offset as a sign and four
     * digits, so a UTC date ends in +0000.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * build reads the entry at the builder's environment index as the suffix of the emlsdk.url
     * system property; an index outside 0..2 makes build throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] ENVIRONMENTS = {"prod", "preProd", "beta"};

    private final Context context;
    /**
     * The same session object that the interceptor and the error handler use, so a token stored
     * here reaches every later request.
     */
    private final EmlApiSession session;
    /**
     * May be null; then getPin fails with IllegalStateException, while every other call still
     * works.
     */
    private final String pinPrivateKey;
    private final PaysManager paysManager;
    /**
     * Filled only by the constructor's two register calls: key 1 holds the GooglePayApi result,
     * key 2 SamsungPayApi or its UnsupportedPayApi.
     */
    private final Map<Integer, PaysApi> apis = new HashMap<>();

    private PaysSdk(final String samsungServiceId,
                    final String pinPrivateKey,
                    final Context context,
                    final EmlApi emlApi,
                    final Scheduler backgroundScheduler,
                    final Scheduler mainThreadScheduler,
                    final EmlApiErrorHandler emlApiErrorHandler,
                    final EmlLogger logger,
                    final EmlApiSession session) {
        super(emlApi, backgroundScheduler, mainThreadScheduler, emlApiErrorHandler, logger);
        this.context = context;
        this.session = session;
        this.pinPrivateKey = pinPrivateKey;
        // Must exist before the register calls below, which ask it for each provider's result
        // listener.
        this.paysManager = new PaysManager(context);
        register(1, GooglePayApi.create(context, emlApi, backgroundScheduler, mainThreadScheduler,
                                        emlApiErrorHandler, logger));
        // With no service id, provider 2 maps to an UnsupportedPayApi, so its wallet calls go to
        // that object instead of failing in api().
        register(2, samsungServiceId == null
                    ? new SamsungPayApi.UnsupportedPayApi(context, false)
                    : SamsungPayApi.create(samsungServiceId, context, emlApi, backgroundScheduler,
                                           mainThreadScheduler, emlApiErrorHandler, logger));
    }

    /**
     * Links the api's add-card outcome to paysManager under the same provider number, then makes
     * the api reachable through api(provider); registering a number twice replaces the earlier
     * api.
     */
    private void register(final int provider, final PaysApi api) {
        api.setAddCardResultListener(paysManager.resultListener(provider));
        apis.put(provider, api);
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
        // Deferred, so the token is stored only on subscribe; the interceptor reads it on each
        // request, so requests made after completion carry it as a bearer token.
        return Completable.fromAction(() -> session.setToken(token));
    }

    /**
     * Ends the session at the API, then forgets the token.
     */
    public Completable logout() {
        // The session is cleared only after the API call succeeds; if the call fails, the token
        // stays and the error comes through execute.
        return execute(emlApi.logout()).ignoreElement().doOnComplete(session::clear);
    }

    public Single<AccountSummaryEntity> getAccountSummary(final CardEntity card) {
        // The card getters run when this method is called, not on subscribe, so a null card throws
        // NullPointerException at once.
        return execute(emlApi.getAccountSummary(card.getCompanyId(), card.getExternalAccountId(), card.getProcessor()));
    }

    public Single<AccountDetailsEntity> getAccountDetails(final CardEntity card,
                                                          final boolean withClient,
                                                          final boolean withFreeText) {
        return execute(emlApi.getAccountDetails(card.getCompanyId(), card.getExternalAccountId(), card.getProcessor(),
                withClient, withFreeText));
    }

    /**
     * The page-th page of size entries between startDate and endDate, newest first.
     */
    public Single<TransactionsEntity> getTransactionHistory(final CardEntity card, final int page, final int size,
                                                            final Date startDate, final Date endDate,
                                                            final boolean includeDiscount) {
        // Both dates go through format as UTC text, e.g. a Date at noon UTC becomes a string
        // ending T12:00:00+0000.
        return execute(emlApi.getTransactionHistory(card.getCompanyId(), card.getExternalAccountId(),
                card.getProcessor(), page, size, format(startDate), format(endDate), includeDiscount));
    }

    /**
     * As getTransactionHistory, without the running balance and fee totals.
     */
    public Single<TransactionsEntity> getSimplifiedTransactionHistory(final CardEntity card, final int page,
                                                                      final int size, final Date startDate,
                                                                      final Date endDate,
                                                                      final boolean includeDiscount) {
        return execute(emlApi.getSimplifiedTransactionHistory(card.getCompanyId(), card.getExternalAccountId(),
                card.getProcessor(), page, size, format(startDate), format(endDate), includeDiscount));
    }

    public Completable activate(final CardEntity card, final String activationCode) {
        // The code goes to the API as a one-entry map keyed activationCode; ignoreElement drops
        // the response body, so only success or error reaches the caller.
        return execute(emlApi.activate(card.getCompanyId(), card.getExternalAccountId(), card.getProcessor(),
                Collections.singletonMap("activationCode", activationCode))).ignoreElement();
    }

    public Completable activatePlastic(final CardEntity card, final String activationCode) {
        return execute(emlApi.activatePlastic(card.getCompanyId(), card.getExternalAccountId(), card.getProcessor(),
                Collections.singletonMap("activationCode", activationCode))).ignoreElement();
    }

    public Completable deactivate(final CardEntity card, final int reasonCode) {
        // The reason code travels as an Integer value in a one-entry map.
        return execute(emlApi.deactivate(card.getCompanyId(), card.getExternalAccountId(), card.getProcessor(),
                Collections.singletonMap("reasonCode", reasonCode))).ignoreElement();
    }

    public Single<DipEntity> getCardNotPresentDetails(final CardEntity card) {
        return execute(emlApi.getCardNotPresentDetails(card.getCompanyId(), card.getExternalAccountId(),
                card.getProcessor()));
    }

    /**
     * Opens the screen that shows the card's number, expiry and CVV over the activity. The
     * errorListener, when not null, is told of a failure to get them.
     */
    public void showCardNotPresentDetails(final CardEntity card, final Activity activity,
                                          final CardDisplayModel displayModel,
                                          final Consumer<Throwable> errorListener) {
        CardDetailsActivity.start(activity, this, card, displayModel, errorListener);
    }

    /**
     * Opens the PIN screen over the activity. Completes when the user has saved a new PIN; fails
     * with EmlPinException when the user leaves without saving or the API refuses the user.
     */
    public Completable managePin(final CardEntity card, final Activity activity, final DisplayModel displayModel) {
        // Nothing opens until subscribed, and each subscription opens a new screen; PinActivity
        // completes the emitter after setPin succeeds, or errors it on EmlPinException or when the
        // screen finishes unsaved.
        return Completable.create(emitter -> PinActivity.start(activity, this, card, displayModel, emitter));
    }

    /**
     * The card's PIN, opened with the app's private key.
     */
    Single<String> getPin(final CardEntity card) {
        // pinCall wraps the whole chain, so an unauthorized API error becomes EmlPinException,
        // while a missing key or a decryption failure reaches the caller unchanged.
        return pinCall(execute(emlApi.getPin(card.getCompanyId(), card.getExternalAccountId(), card.getProcessor()))
                .map(body -> {
                    // Checked after the API has answered, so a missing key still costs one request
                    // before failing with the localized no-key message.
                    if (pinPrivateKey == null) {
                        throw new IllegalStateException(context.getString(R.string.emlSdkErrorNoPinKey));
                    }
                    // The key is decoded from base64 PKCS#8 and rebuilt on every call.
                    final PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                            new PKCS8EncodedKeySpec(Base64.decode(pinPrivateKey, Base64.DEFAULT)));
                    final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    // A response without encryptedPin makes body.get return null, and the
                    // getAsString call throws NullPointerException.
                    return new String(cipher.doFinal(Base64.decode(body.get("encryptedPin").getAsString(),
                            Base64.DEFAULT)), StandardCharsets.UTF_8);
                }));
    }

    Single<JsonObject> setPin(final CardEntity card, final String pin) {
        // PinActivity has already required four matching digits before calling this.
        return pinCall(execute(emlApi.setPin(card.getCompanyId(), card.getExternalAccountId(), card.getProcessor(),
                Collections.singletonMap("pin", pin))));
    }

    /**
     * The API's refusal of the user becomes the PIN screen's own error.
     */
    private <T> Single<T> pinCall(final Single<T> call) {
        // Only an EmlApiException whose isUnauthorized is true is replaced, keeping its message;
        // every other error is re-emitted as it came.
        return call.onErrorResumeNext(error -> Single.error(
                error instanceof EmlApiException && ((EmlApiException) error).isUnauthorized()
                ? EmlPinException.unauthorized(error.getMessage()) : error));
    }

    /**
     * The card's status in the provider's wallet: first the status last known (0 until one is
     * known), then a fresh check's, then each change (a card added; a failed or cancelled add ends
     * the stream with its error). Changes that come during the check follow it.
     */
    public Observable<Integer> observeWalletStatus(final CardEntity card, final int provider) {
        // defer gives each subscriber its own PayRequest and check, and reads request.getStatus at
        // subscribe time; concatArrayEager subscribes to all three sources at once and buffers the
        // later ones until the earlier ones complete.
        return Observable.defer(() -> {
            final PayRequest request = paysManager.request(card, provider);
            return Observable.concatArrayEager(
                    Observable.just(request.getStatus()),
                    check(request).toObservable(),
                    request.changes());
        });
    }

    /**
     * Starts adding the card to the wallet; the outcome is a change of observeWalletStatus. The add
     * is built after the check, as it reads what the check stores on the request.
     */
    public Completable addCardToWallet(final CardEntity card, final int provider, final String displayName) {
        return Completable.defer(() -> {
            final PayRequest request = paysManager.request(card, provider);
            // When request.isChecked() is true, no new check runs and the status already stored on
            // the request stands.
            return checked(request).andThen(Completable.defer(() -> api(provider).addToWallet(request, displayName)));
        });
    }

    /**
     * Starts finishing a card that the wallet holds as waiting for verification; the outcome is a
     * change of observeWalletStatus.
     */
    public Completable resumeAddToWallet(final CardEntity card, final int provider, final String displayName) {
        return Completable.defer(() -> {
            final PayRequest request = paysManager.request(card, provider);
            // api(provider) runs inside defer, so an unknown provider fails the returned
            // Completable with IllegalArgumentException instead of throwing at the call.
            return checked(request).andThen(api(provider).resumeAddToWallet(request, displayName));
        });
    }

    public Observable<Integer> resolveWalletError(final CardEntity card, final int provider, final int resolution) {
        // A fresh observeWalletStatus starts only after handleResolution completes; an error from
        // the resolution ends the stream before any status is sent.
        return Completable.defer(() -> api(provider).handleResolution(resolution))
                          .andThen(observeWalletStatus(card, provider));
    }

    public Completable presentCardForPayment(final CardEntity card, final int provider) {
        return Completable.defer(() -> {
            final PayRequest request = paysManager.request(card, provider);
            // A new check runs every time, even on a request checked before; its status is only
            // stored, and the payment starts only if the check succeeds.
            return check(request).ignoreElement().andThen(api(provider).startPayment(request));
        });
    }

    private Single<Integer> check(final PayRequest request) {
        // Stores the provider's answer on the request only on success; checked and
        // observeWalletStatus rely on that stored value, and an error stores nothing.
        return api(request.getProvider()).checkSupported(request).doOnSuccess(request::setStatus);
    }

    private Completable checked(final PayRequest request) {
        return request.isChecked() ? Completable.complete() : check(request).ignoreElement();
    }

    private PaysApi api(final int provider) {
        final PaysApi api = apis.get(provider);
        // Every caller reaches this inside a defer block, so the exception reaches subscribers as
        // an error, not at the call.
        if (api == null) throw new IllegalArgumentException("No wallet for provider " + provider);
        return api;
    }

    private static String format(final Date date) {
        // A new SimpleDateFormat is made on each call because the class holds mutable state; UTC
        // with Locale.US keeps the device's zone and digit forms out of the text.
        final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static class Builder {
        private final Context context;
        /**
         * Must be set before any request: the interceptor always puts it in a header, and OkHttp
         * rejects a null header value.
         */
        private String subscriptionKey;
        /**
         * Defaults to 0, which selects prod.
         */
        private int environment;
        private boolean debug;
        private String applicationKeyId;
        private String applicationKeySecret;
        /**
         * Left null, provider 2 becomes an UnsupportedPayApi.
         */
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

        /**
         * The API's base URL for the environment is the system property emlsdk.url.prod,
         * emlsdk.url.preProd or emlsdk.url.beta.
         */
        public PaysSdk build() {
            // For example, environment 1 reads emlsdk.url.preProd; the URL is fixed at build time,
            // so a later change to the property leaves this instance as it is.
            final String name = "emlsdk.url." + ENVIRONMENTS[environment];
            final String url = System.getProperty(name);
            if (url == null) throw new IllegalStateException("No API URL is set: " + name);
            // One session, shared by the interceptor, the error handler and the new PaysSdk.
            final EmlApiSession session = new EmlApiSession();
            // Runs for every request: the three key headers each time, and Authorization only
            // while the session holds a token, which is read again for each request.
            final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                final Request.Builder request = chain.request().newBuilder()
                        .header("X-Subscription-Key", subscriptionKey)
                        .header("X-Application-Key-Id", applicationKeyId)
                        .header("X-Application-Key-Secret", applicationKeySecret);
                final String token = session.getToken();
                if (token != null) request.header("Authorization", "Bearer " + token);
                return chain.proceed(request.build());
            }).build();
            // The same Gson parses response dates with DATE_FORMAT and is given to the error
            // handler.
            final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
            // Retrofit rejects a base URL that does not end in a slash, so the property's value
            // must end with one.
            final EmlApi emlApi = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(EmlApi.class);
            // Schedulers.from wraps the main Looper's Handler.post as an Executor, so work on that
            // scheduler runs on the main thread.
            return new PaysSdk(samsungServiceId, pinPrivateKey, context, emlApi, Schedulers.io(),
                    Schedulers.from(new Handler(Looper.getMainLooper())::post),
                    EmlApiErrorHandler.build(gson, session), new EmlLogger(debug), session);
        }
    }
}
