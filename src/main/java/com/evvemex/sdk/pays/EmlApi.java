package com.evvemex.sdk.pays;

import com.evvemex.sdk.pays.model.TokenModel;
import com.evvemex.sdk.pays.model.TokenRequestModel;
import com.evvemex.sdk.pays.model.WalletReferencesModel;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The card program's HTTP API. Every call but logout names the card by company, account and
 * processor.
 */
interface EmlApi {

    @POST("v1/companies/{companyId}/accounts/{accountId}/wallets/{provider}/token")
    Single<Response<TokenModel>> getToken(@Body TokenRequestModel request,
                                          @Path("provider") String provider,
                                          @Path("companyId") String companyId,
                                          @Path("accountId") String accountId,
                                          @Query("processor") String processor);

    @GET("v1/companies/{companyId}/accounts/{accountId}/wallets")
    Single<Response<WalletReferencesModel>> getWalletReferences(@Path("companyId") String companyId,
                                                                @Path("accountId") String accountId,
                                                                @Query("processor") String processor);
}
