/*
 * Decides whether a card can be added to or paid with in a device wallet, and provisions it
 * through a server-issued token, leaving the wallet-specific calls to subclasses. checkSupported
 * chains checkStatus, fetchWalletIds and the card checks, and it stores wallet, device, network
 * and token-reference values on the shared PayRequest. addToWallet and subclass payment code later
 * read those values. Server wallet-reference lookups are shared through a static map keyed by
 * account id, so concurrent checks for one account make a single request.
 */
package com.evvemex.sdk.pays;

import android.content.Context;

import com.evvemex.sdk.common.EmlLogger;
import com.evvemex.sdk.common.emlapi.EmlApiErrorHandler;
import com.evvemex.sdk.common.entity.CardEntity;
import com.evvemex.sdk.common.exception.EmlApiException;
import com.evvemex.sdk.pays.PaysManager.PayRequest;
import com.evvemex.sdk.pays.model.TokenModel;
import com.evvemex.sdk.pays.model.TokenRequestModel;
import com.evvemex.sdk.pays.model.WalletReferenceModel;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

abstract class AbstractPayApi extends BasePayApi implements PaysApi {
    /**
     * Static and keyed only by external account id, so every instance shares it; each entry is a
     * cached Single that is removed once it terminates, so it deduplicates calls in flight rather
     * than storing results.
     */
    private static final ConcurrentMap<String, Single<WalletState>> tokenCache = new ConcurrentHashMap<>();
    private final String providerName;
    protected final Context context;
    protected AddCardResultListener addCardResultListener;

    public AbstractPayApi(final Context context,
                          final EmlApi emlApi,
                          final Scheduler backgroundScheduler,
                          final Scheduler mainThreadScheduler,
                          final EmlApiErrorHandler emlApiErrorHandler,
                          final EmlLogger logger) {
        super(emlApi, backgroundScheduler, mainThreadScheduler, emlApiErrorHandler, logger);
        this.context = context;
        // Computed once from providerType(): 1 gives GooglePay, 2 gives SamsungPay and anything
        // else UnknownPay; it prefixes every log line.
        this.providerName = providerType() == 1 ? "GooglePay"
                                                : providerType() == 2 ? "SamsungPay"
                                                                      : "UnknownPay";
    }

    /**
     * Matches the references the request already holds, then records the outcome on the request
     * through finishCardSetup.
     */
    private Single<Integer> checkStoredCards(final PayRequest request) {
        final int network = request.getNetwork();
        return request.loadReferences()
                      .flatMap(ids -> matchExistingCard(ids, network))
                      .flatMap(result -> finishCardSetup(request, result, network));
    }

    /**
     * Fallback after checkStoredCards: takes the server's references for this provider, or returns
     * 0 without matching when the server reports the wallet as not enabled.
     */
    private Single<Integer> checkExistingCards(final PayRequest request) {
        return fetchWalletState(request.getCard()).flatMap(walletState -> {
            if (walletState.isEnabled()) {
                final int network = walletState.getNetwork();
                return Single.fromCallable(() -> providerReferences(walletState.getReferences()))
                             .flatMap(ids -> matchExistingCard(ids, network))
                             .flatMap(result -> finishCardSetup(request, result, network));
            }
            return Single.just(0);
        });
    }

    /**
     * Value sent to the token endpoint and searched for in the server's enabled-wallet list; any
     * type other than 1 or 2 yields "".
     */
    private String providerKey() {
        switch (providerType()) {
            case 1:   return "google";
            case 2:   return "samsung";
            default:  return "";
        }
    }

    @Override
    public void setAddCardResultListener(final AddCardResultListener addCardResultListener) {
        this.addCardResultListener = addCardResultListener;
    }

    @Override
    public Single<Integer> checkSupported(final PayRequest request) {
        // A status of 0 from checkStatus passes straight through both later steps, so no wallet
        // ids are fetched and no cards are matched.
        return checkStatus(request).flatMap(status -> prepareCard(request, status))
                                   .flatMap(status -> checkCardState(request, status));
    }

    private Single<TokenModel> requestToken(final PayRequest request, final String displayName) {
        final CardEntity cardEntity = request.getCard();
        final String companyId = cardEntity.getCompanyId();
        final String accountId = cardEntity.getExternalAccountId();
        final String processor = cardEntity.getProcessor();
        final String walletId = request.getWalletId();
        final String deviceId = request.getDeviceId();
        // Both ids are set by fetchWalletIds, which only runs inside checkSupported when the
        // status isn't 0, so addToWallet fails here unless that check ran first.
        if (walletId == null || deviceId == null) {
            return Single.error(new IllegalStateException(context.getString(R.string.emlSdkErrorNoState)));
        }
        final TokenRequestModel tokenRequestModel = new TokenRequestModel(deviceId, walletId);
        return execute(emlApi.getToken(tokenRequestModel, providerKey(), companyId, accountId, processor))
                .map(model -> {
                    // The returned token's display name is always replaced with the caller's.
                    model.setDisplayName(displayName);
                    return model;
                });
    }

    @Override
    public Completable addToWallet(final PayRequest request, final String displayName) {
        // The token's network is copied onto the request before addCard runs, so later steps on
        // the same request see the network the server issued.
        return requestToken(request, displayName)
                .doOnSuccess(tokenModel -> request.setNetwork(tokenModel.getNetwork()))
                .flatMapCompletable(this::addCard);
    }

    protected boolean isDebug() {
        return logger.isDebug();
    }

    private Single<Integer> prepareCard(final PayRequest request, final int status) {
        // Wallet ids are fetched only for a nonzero status, and that status is then passed on
        // unchanged.
        return status == 0 ? Single.just(status)
                           : fetchWalletIds(request).andThen(Single.just(status));
    }

    private Single<Integer> checkCardState(final PayRequest request, final int status) {
        return status == 0 ? Single.just(status)
                           : checkStoredCards(request).flatMap(matchStatus -> {
                // Only 3 (found) and 4 (pending) end the check; any other result, such as 1 for no
                // match, falls back to the server's reference list.
                if (matchStatus != 3 && matchStatus != 4) {
                    return checkExistingCards(request);
                }
                return Single.just(matchStatus);
        });
    }

    private Single<Integer> finishCardSetup(final PayRequest request,
                                            final TokenResult result,
                                            final int network) {
        return Single.fromCallable(() -> {
            request.setTokenReference(result.getCardId(), network);
            // Example: a result that is found and not pending stores its card id and returns 3, a
            // pending one returns 4, and no match returns 1.
            return !result.isFound() ? 1
                                     : (result.isPending() ? 4 : 3);
        });
    }

    private Single<TokenResult> matchExistingCard(final List<String> ids, final int network) {
        // An empty id list skips the subclass lookup entirely.
        return ids.isEmpty() ? Single.fromCallable(() -> {
                                                logDebug("Ready");
                                                return TokenResult.empty();
                                            })
                             : findExistingCard(ids, network);
    }

    void logError(final String message) {
        logger.e(providerName + ": " + message);
    }

    void logDebug(final String message) {
        logger.d(providerName + ": " + message);
    }

    protected abstract Completable addCard(final TokenModel tokenModel);

    protected abstract Single<TokenResult> findExistingCard(final List<String> ids, final int network);

    protected abstract Completable fetchWalletIds(final PayRequest request);

    protected abstract Single<Integer> checkStatus(final PayRequest request);

    private Single<WalletState> fetchWalletState(final CardEntity cardEntity) {
        final String companyId = cardEntity.getCompanyId();
        final String accountId = cardEntity.getExternalAccountId();
        final String processor = cardEntity.getProcessor();
        Single<WalletState> single = tokenCache.get(accountId);
        // get and put are separate calls, so the map entry only exists while the first request for
        // this account is still running.
        if (single == null) {
            single = execute(emlApi.getWalletReferences(companyId, accountId, processor))
                    .map(response -> {
                        // A null enabled-wallet list counts as enabled; otherwise this provider's
                        // key must appear in it.
                        final boolean ready = response.getEnabledWallets() == null ||
                                              response.getEnabledWallets().contains(providerKey());
                        return new WalletState(response.getTokens(), ready, response.getNetwork());
                    })
                    .onErrorResumeNext(error -> {
                        if (error instanceof EmlApiException) {
                            // An HTTP 500 from the server becomes an enabled state with no
                            // references and network 1; every other error is passed on.
                            if (HttpURLConnection.HTTP_INTERNAL_ERROR ==
                                ((EmlApiException) error).getStatusCode()) {
                                return Single.just(
                                    new WalletState(Collections.emptyList(), true, 1)
                                );
                            }
                        }
                        return Single.error(error);
                    })
                    .doAfterTerminate(() -> tokenCache.remove(accountId))
                    .cache();

            tokenCache.put(accountId, single);
        }

        return single;
    }

    private List<String> providerReferences(final List<WalletReferenceModel> referenceModels) {
        final List<String> references = new ArrayList<>();
        // Keeps only references whose model reports this instance's provider type.
        for (final WalletReferenceModel referenceModel : referenceModels) {
            if (referenceModel.isProvider(providerType())) {
                references.add(referenceModel.getReference());
            }
        }
        return references;
    }

    protected abstract int providerType();
}
