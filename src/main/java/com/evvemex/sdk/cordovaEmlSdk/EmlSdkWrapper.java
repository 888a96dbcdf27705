/*
 * Bridges Cordova plugin calls to the PaysSdk card and wallet API and sends the results back as
 * JSON. Each public method runs inside Utils.onCallbackContext and reads its arguments from the
 * JSONObject. Most methods then turn the "card" object into a CardModel with Gson, fetch the
 * PaysSdk from the shared EmlSdkConfiguration and subscribe to the SDK's reactive result. Success
 * values go through the matching entity mapper to callbackContext.success. Synchronous exceptions
 * and stream errors both go through ErrorJsonMapper to callbackContext.error. configure passes its
 * keys to the same configuration object that the other methods read back with getInstance, and
 * onDestroy cancels every subscription still running.
 */
package com.evvemex.sdk.cordovaEmlSdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.evvemex.sdk.common.entity.TransactionsEntity;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountDetailsEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.AccountSummaryEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.DipEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.ErrorJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.mapper.TransactionsEntityJsonMapper;
import com.evvemex.sdk.cordovaEmlSdk.model.CardModel;
import com.evvemex.sdk.pays.PaysSdk;
import com.evvemex.sdk.pays.entity.AccountDetailsEntity;
import com.evvemex.sdk.pays.entity.AccountSummaryEntity;
import com.evvemex.sdk.pays.entity.DipEntity;
import com.evvemex.sdk.pays.model.CardDisplayModel;
import com.evvemex.sdk.pays.model.DisplayModel;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class EmlSdkWrapper {
    static final String TAG = "EML_APP";

    private final Context context;
    private final EmlSdkConfiguration emlSdkConfiguration;
    private final Gson gson;

    private final ErrorJsonMapper errorJsonMapper;
    private final TransactionsEntityJsonMapper transactionsEntityJsonMapper;
    private final AccountSummaryEntityJsonMapper accountSummaryEntityJsonMapper;
    private final AccountDetailsEntityJsonMapper accountDetailsEntityJsonMapper;
    private final DipEntityJsonMapper dipEntityJsonMapper;

    /**
     * Collects the subscriptions started by the methods below so that onDestroy can cancel all
     * those still running in one call.
     */
    private CompositeDisposable disposables;
    private Disposable loginObserver;
    /**
     * The one add-to-wallet or resume-add flow allowed to run at a time; starting either flow
     * disposes the one held here before replacing it.
     */
    private Disposable cardStatusDisposable;

    @Inject
    public EmlSdkWrapper(Context context,
                         EmlSdkConfiguration emlSdkConfiguration,
                         Gson gson,

                         ErrorJsonMapper errorJsonMapper,
                         TransactionsEntityJsonMapper transactionsEntityJsonMapper,
                         AccountSummaryEntityJsonMapper accountSummaryEntityJsonMapper,
                         AccountDetailsEntityJsonMapper accountDetailsEntityJsonMapper,
                         DipEntityJsonMapper dipEntityJsonMapper) {
        this.context = context;
        this.emlSdkConfiguration = emlSdkConfiguration;
        this.gson = gson;

        this.errorJsonMapper = errorJsonMapper;
        this.transactionsEntityJsonMapper = transactionsEntityJsonMapper;
        this.accountSummaryEntityJsonMapper = accountSummaryEntityJsonMapper;
        this.accountDetailsEntityJsonMapper = accountDetailsEntityJsonMapper;
        this.dipEntityJsonMapper = dipEntityJsonMapper;

        // Created here rather than injected, so each wrapper instance owns its own set of
        // subscriptions.
        disposables = new CompositeDisposable();
    }

    public void configure(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            String subscriptionKey = JsonUtils.getString(args, "subscriptionKey");
            // Required keys go through JsonUtils.getString, so a missing key or a JSON null throws
            // before the configuration is touched, and onCallbackContext reports it.
            // WrapperConst.environment turns the environment text into the int the configuration
            // takes.
            int environment = WrapperConst.environment(JsonUtils.getString(args, "environment"));
            boolean debug = args.optBoolean("debug", false);

            String applicationKeyId = JsonUtils.getString(args, "applicationKeyId");
            String applicationKeySecret = JsonUtils.getString(args, "applicationKeySecret");
            // The optional keys become null when absent or JSON null, and debug defaults to false.
            String samsungServiceId = JsonUtils.optString(args, "samsungServiceId", null);
            String pinPrivateKey = JsonUtils.optString(args, "pinPrivateKey", null);

            emlSdkConfiguration.configure(context, subscriptionKey, environment, debug,
                    applicationKeyId, applicationKeySecret, samsungServiceId, pinPrivateKey);
        });
    }

    public void getTransactionHistory(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            // The offset and limit values are passed unchanged as the SDK's page and size
            // arguments. getInt throws if either is missing or cannot be read as a number.
            int page = args.getInt("offset");
            int size = args.getInt("limit");
            // Both dates are required and must match Utils.DATE_FORMAT. A trailing Z is accepted
            // as UTC, and a ParseException is reported through the error callback.
            Date startDate = JsonUtils.getDate(args, "startDate");
            Date endDate = JsonUtils.getDate(args, "endDate");
            boolean includeDiscount = args.getBoolean("includeDiscount");

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            // Kept in disposables so that onDestroy cancels the request if the transactions have
            // not arrived yet.
            disposables.add(paysSdk.getTransactionHistory(card, page, size, startDate, endDate, includeDiscount)
                    .subscribe((TransactionsEntity entity) -> {
                        callbackContext.success(transactionsEntityJsonMapper.map(entity));
                    }, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    /**
     * Takes the same arguments and uses the same mapper as getTransactionHistory; only the SDK
     * call differs.
     */
    public void getSimplifiedTransactionHistory(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            int page = args.getInt("offset");
            int size = args.getInt("limit");
            Date startDate = JsonUtils.getDate(args, "startDate");
            Date endDate = JsonUtils.getDate(args, "endDate");
            boolean includeDiscount = args.getBoolean("includeDiscount");

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.getSimplifiedTransactionHistory(card, page, size, startDate, endDate, includeDiscount)
                    .subscribe((TransactionsEntity entity) -> {
                        callbackContext.success(transactionsEntityJsonMapper.map(entity));
                    }, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    public void getAccountSummary(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.getAccountSummary(card).subscribe((AccountSummaryEntity entity) -> {
                callbackContext.success(accountSummaryEntityJsonMapper.map(entity));
            }, throwable -> {
                callbackContext.error(errorJsonMapper.map(throwable));
            }));
        });
    }

    public void getAccountDetails(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            boolean withClient = args.getBoolean("withClient");
            boolean withFreeText = args.getBoolean("withFreeText");

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.getAccountDetails(card, withClient, withFreeText)
                    .subscribe((AccountDetailsEntity entity) -> {
                        callbackContext.success(accountDetailsEntityJsonMapper.map(entity));
                    }, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    public void deactivate(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            // reasonCode is passed to the SDK as a raw int with no range check here.
            int reasonCode = args.getInt("reasonCode");

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            // The result carries no value, so callbackContext::success is invoked with no
            // arguments.
            disposables.add(paysSdk.deactivate(card, reasonCode)
                    .subscribe(callbackContext::success, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }


    public void activate(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            String code = JsonUtils.getString(args, "activationCode");

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.activate(card, code)
                    .subscribe(callbackContext::success, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    /**
     * Same flow as activate, but the activation code goes to activatePlastic.
     */
    public void activatePlastic(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            String code = JsonUtils.getString(args, "activationCode");

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.activatePlastic(card, code)
                    .subscribe(callbackContext::success, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    public void getWalletStatus(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            // WrapperConst.payProvider converts the provider string into the SDK's int code before
            // the stream is requested.
            int payProvider = WrapperConst.payProvider(JsonUtils.getString(args, "provider"));

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            // The first status emitted is dropped and the second one answers the call. If the
            // stream ends before a second item, firstOrError fails with NoSuchElementException and
            // the error callback fires.
            disposables.add(paysSdk.observeWalletStatus(card, payProvider)
                    .skip(1)
                    .firstOrError()
                    .subscribe((Integer status) -> {
                        // WrapperConst.statusCode converts the SDK's int status into the plugin's
                        // status value, which is sent under the "status" key.
                        callbackContext.success(
                                new JSONObject().put("status", WrapperConst.statusCode(status))
                        );
                    }, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    /**
     * Same skip-one-then-take-first shape as getWalletStatus, applied to the stream from
     * resolveWalletError, with both the provider and the resolution strings converted to SDK ints
     * first.
     */
    public void resolveWalletError(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            int payProvider = WrapperConst.payProvider(JsonUtils.getString(args, "provider"));
            int payResolution = WrapperConst.payResolution(JsonUtils.getString(args, "resolution"));

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.resolveWalletError(card, payProvider, payResolution)
                    .skip(1)
                    .firstOrError()
                    .subscribe((Integer status) -> {
                        callbackContext.success(new JSONObject().put("status", WrapperConst.statusCode(status)));
                    }, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    public void addCardToWallet(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            int payProvider = WrapperConst.payProvider(JsonUtils.getString(args, "provider"));
            // displayName is optional and is passed to the SDK as null when absent.
            String displayName = JsonUtils.optString(args, "displayName", null);

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            // Once disposed, the earlier call's chain stops, so its callback receives nothing
            // further from it.
            if (cardStatusDisposable != null) cardStatusDisposable.dispose(); // cancel previous observer
            // Success is sent only after addCardToWallet completes and observeWalletStatus then
            // emits three times, with the first two skipped. An error from either stage, or the
            // status stream ending early, goes to the error callback.
            cardStatusDisposable = paysSdk.addCardToWallet(card, payProvider, displayName)
                    .andThen(paysSdk.observeWalletStatus(card, payProvider).skip(2).firstOrError().ignoreElement())
                    .subscribe(callbackContext::success, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    });
            // Also registered in disposables, so onDestroy reaches it as well as a later call to
            // this method.
            disposables.add(cardStatusDisposable);
        });
    }

    /**
     * Mirrors addCardToWallet with resumeAddToWallet as the first stage, sharing
     * cardStatusDisposable, so starting either flow cancels whichever one is running.
     */
    public void resumeAddToWallet(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            int payProvider = WrapperConst.payProvider(JsonUtils.getString(args, "provider"));
            String displayName = JsonUtils.optString(args, "displayName", null);

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            if (cardStatusDisposable != null) cardStatusDisposable.dispose(); // cancel previous observer
            cardStatusDisposable = paysSdk.resumeAddToWallet(card, payProvider, displayName)
                    .andThen(paysSdk.observeWalletStatus(card, payProvider).skip(2).firstOrError().ignoreElement())
                    .subscribe(callbackContext::success, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    });
            disposables.add(cardStatusDisposable);
        });
    }

    public void presentCardForPayment(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            int payProvider = WrapperConst.payProvider(JsonUtils.getString(args, "provider"));

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.presentCardForPayment(card, payProvider)
                    .subscribe(callbackContext::success, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    public void showCardNotPresentDetails(Activity activity, JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            JSONObject displayOptions = args.getJSONObject("displayOptions");
            // Colors must be strings that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
            // For example, "#FF0000" becomes 0xFFFF0000, and anything unparseable throws
            // IllegalArgumentException, which is reported through the error callback.
            int accentColor = Color.parseColor(JsonUtils.getString(displayOptions, "accentColor"));
            int cardForegroundColor = Color.parseColor(JsonUtils.getString(displayOptions, "cardForegroundTextColor"));
            String artImageUrl = JsonUtils.optString(displayOptions, "cardImageUrl", null);
            // cardImage names a drawable resource in this app's package and cardImageUrl is an
            // image URL string; both are optional.
            String artImageDrawableRes = JsonUtils.optString(displayOptions, "cardImage", null);

            // cardImageUrl is set even when null.
            CardDisplayModel.Builder cardDisplay = new CardDisplayModel.Builder()
                    .accentColor(accentColor)
                    .cardForegroundColor(cardForegroundColor)
                    .cardImageUrl(artImageUrl);
            // The drawable is looked up only when a name was given. An unknown name throws
            // NotFoundException from Utils.getDrawableRes.
            if (artImageDrawableRes != null) {
                int artImageRes = Utils.getDrawableRes(context, artImageDrawableRes);
                cardDisplay.cardImageDrawableRes(artImageRes);
            }

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            // Called directly with the Activity and a null final argument. Nothing is subscribed
            // or added to disposables, and callbackContext is used here only if an exception
            // escapes.
            paysSdk.showCardNotPresentDetails(card, activity, cardDisplay.build(), null);
        });
    }

    public void getCardNotPresentDetails(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.getCardNotPresentDetails(card)
                    .subscribe((DipEntity dipEntity) -> {
                        // DipEntityJsonMapper turns the DipEntity into the JSON sent back.
                        callbackContext.success(dipEntityJsonMapper.map(dipEntity));
                    }, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    public void managePin(Activity activity, JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            JSONObject cardJson = args.getJSONObject("card");
            CardModel card = gson.fromJson(cardJson.toString(), CardModel.class);
            // Unlike showCardNotPresentDetails, the accent color is read from the top-level args
            // rather than from a displayOptions object, and it is the only display setting.
            int accentColor = Color.parseColor(JsonUtils.getString(args, "accentColor"));

            DisplayModel displayModel = new DisplayModel.Builder().accentColor(accentColor).build();

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.managePin(card, activity, displayModel)
                    .subscribe(callbackContext::success, throwable -> {
                        callbackContext.error(errorJsonMapper.map(throwable));
                    }));
        });
    }

    public void logout(CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.logout().subscribe(callbackContext::success, throwable -> {
                callbackContext.error(errorJsonMapper.map(throwable));
            }));
        });
    }

    public void setAuthenticationToken(JSONObject args, CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            // The token is required, so a missing or JSON null token fails before the SDK is
            // called.
            String authToken = JsonUtils.getString(args, "token");

            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            disposables.add(paysSdk.setAuthenticationToken(authToken).subscribe(callbackContext::success, throwable -> {
                callbackContext.error(errorJsonMapper.map(throwable));
            }));
        });
    }

    public void isLoggedIn(CallbackContext callbackContext) {
        Utils.onCallbackContext(callbackContext, errorJsonMapper, () -> {
            PaysSdk paysSdk = emlSdkConfiguration.getInstance();
            // Answered synchronously from paysSdk.isLoggedIn() as an object with one boolean
            // isLoggedIn field; nothing is subscribed.
            callbackContext.success(new JSONObject().put("isLoggedIn", paysSdk.isLoggedIn()));
        });
    }

    public void onDestroy() {
        // CompositeDisposable disposes anything added after this at once, so later calls on this
        // wrapper have their subscriptions cancelled immediately.
        disposables.dispose();
    }
}
