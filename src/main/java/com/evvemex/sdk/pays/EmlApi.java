/*
 * Retrofit interface for the card program's HTTP endpoints, in the Single<Response<T>> shape that
 * BasePayApi.execute takes. Wrapping the body in Retrofit's Response makes the Single emit for any
 * HTTP status and fail only when no response arrives. An unsuccessful status is therefore found
 * afterwards by the error handler, not by Retrofit.
 */
package com.evvemex.sdk.pays;

import com.evvemex.sdk.common.entity.TransactionsEntity;
import com.evvemex.sdk.pays.entity.AccountDetailsEntity;
import com.evvemex.sdk.pays.entity.AccountSummaryEntity;
import com.evvemex.sdk.pays.entity.DipEntity;
import com.evvemex.sdk.pays.model.TokenModel;
import com.evvemex.sdk.pays.model.TokenRequestModel;
import com.evvemex.sdk.pays.model.WalletReferencesModel;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The card program's HTTP API. Every call but logout names the card by company, account and
 * processor. Dates are sent in Utils.DATE_FORMAT's form.
 */
interface EmlApi {
    /**
     * Path template shared by the account calls. With companyId c1, accountId a9 and processor p,
     * the summary call becomes v1/companies/c1/accounts/a9/summary?processor=p, resolved against
     * the Retrofit base URL.
     */
    String ACCOUNT = "v1/companies/{companyId}/accounts/{accountId}/";

    /**
     * Acts on the session rather than a card, so it takes no path or query values, and its reply
     * is taken as untyped JSON.
     */
    @POST("v1/logout")
    Single<Response<JsonObject>> logout();

    /**
     * The same AccountSummaryEntity type is returned by activate, activatePlastic and deactivate,
     * so a caller can refresh its account view from any of them.
     */
    @GET(ACCOUNT + "summary")
    Single<Response<AccountSummaryEntity>> getAccountSummary(@Path("companyId") String companyId,
                                                             @Path("accountId") String accountId,
                                                             @Query("processor") String processor);

    /**
     * Both flags are primitives, so every call sends them as true or false and neither is ever
     * left out of the query.
     */
    @GET(ACCOUNT + "details")
    Single<Response<AccountDetailsEntity>> getAccountDetails(@Path("companyId") String companyId,
                                                             @Path("accountId") String accountId,
                                                             @Query("processor") String processor,
                                                             @Query("withClient") boolean withClient,
                                                             @Query("withFreeText") boolean withFreeText);

    /**
     * page and size pick the slice, and the response's resultOffset and totalCount tell where that
     * slice sits. startDate and endDate are strings, and Retrofit leaves a null query value out of
     * the URL, so either bound can be omitted by passing null.
     */
    @GET(ACCOUNT + "transactions")
    Single<Response<TransactionsEntity>> getTransactionHistory(@Path("companyId") String companyId,
                                                               @Path("accountId") String accountId,
                                                               @Query("processor") String processor,
                                                               @Query("page") int page,
                                                               @Query("size") int size,
                                                               @Query("startDate") String startDate,
                                                               @Query("endDate") String endDate,
                                                               @Query("includeDiscount") boolean includeDiscount);

    /**
     * Takes exactly the same parameters as getTransactionHistory and fills the same
     * TransactionsEntity, only from the simplified endpoint.
     */
    @GET(ACCOUNT + "transactions/simplified")
    Single<Response<TransactionsEntity>> getSimplifiedTransactionHistory(@Path("companyId") String companyId,
                                                                         @Path("accountId") String accountId,
                                                                         @Query("processor") String processor,
                                                                         @Query("page") int page,
                                                                         @Query("size") int size,
                                                                         @Query("startDate") String startDate,
                                                                         @Query("endDate") String endDate,
                                                                         @Query("includeDiscount") boolean includeDiscount);

    /** Body: activationCode. */
    @POST(ACCOUNT + "activate")
    Single<Response<AccountSummaryEntity>> activate(@Path("companyId") String companyId,
                                                    @Path("accountId") String accountId,
                                                    @Query("processor") String processor,
                                                    @Body Map<String, Object> body);

    /** Body: activationCode. */
    @POST(ACCOUNT + "plastic/activate")
    Single<Response<AccountSummaryEntity>> activatePlastic(@Path("companyId") String companyId,
                                                           @Path("accountId") String accountId,
                                                           @Query("processor") String processor,
                                                           @Body Map<String, Object> body);

    /** Body: reasonCode. */
    @POST(ACCOUNT + "deactivate")
    Single<Response<AccountSummaryEntity>> deactivate(@Path("companyId") String companyId,
                                                      @Path("accountId") String accountId,
                                                      @Query("processor") String processor,
                                                      @Body Map<String, Object> body);

    /**
     * Returns the DipEntity whose card number, expiry date and security code CardDetailsActivity
     * displays.
     */
    @GET(ACCOUNT + "cnp")
    Single<Response<DipEntity>> getCardNotPresentDetails(@Path("companyId") String companyId,
                                                         @Path("accountId") String accountId,
                                                         @Query("processor") String processor);

    /** The card's PIN, encrypted for the app's key pair: encryptedPin. */
    @GET(ACCOUNT + "pin")
    Single<Response<JsonObject>> getPin(@Path("companyId") String companyId,
                                        @Path("accountId") String accountId,
                                        @Query("processor") String processor);

    /** Body: pin. */
    @PUT(ACCOUNT + "pin")
    Single<Response<JsonObject>> setPin(@Path("companyId") String companyId,
                                        @Path("accountId") String accountId,
                                        @Query("processor") String processor,
                                        @Body Map<String, Object> body);

    @POST(ACCOUNT + "wallets/{provider}/token")
    Single<Response<TokenModel>> getToken(@Body TokenRequestModel request,
                                          @Path("provider") String provider,
                                          @Path("companyId") String companyId,
                                          @Path("accountId") String accountId,
                                          @Query("processor") String processor);

    /**
     * Returns the account's wallet references as a WalletReferencesModel, with no body and no
     * extra query.
     */
    @GET(ACCOUNT + "wallets")
    Single<Response<WalletReferencesModel>> getWalletReferences(@Path("companyId") String companyId,
                                                                @Path("accountId") String accountId,
                                                                @Query("processor") String processor);
}
