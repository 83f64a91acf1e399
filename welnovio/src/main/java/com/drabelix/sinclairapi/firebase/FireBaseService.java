/*
 * Retrofit endpoints for Cleeng receipt, purchase-option, token, status and registration calls,
 * Firebase login and token handling, and the MVPD provider list. Each takes its full endpoint from
 * the url argument. The Cleeng calls send customer and user authentication tokens as headers. The
 * Firebase calls and the provider-list call carry no token headers at all.
 */
package com.drabelix.sinclairapi.firebase;

import com.drabelix.sinclairapi.converter.annotations.Empty;
import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.request.firebase.CleengMiddlewareRegRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseLoginRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBasePwSendRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseTokenCheckRequest;
import com.drabelix.sinclairapi.data.request.firebase.FireBaseTokenRefreshRequest;
import com.drabelix.sinclairapi.data.request.firebase.PurchaseOptionsRequest;
import com.drabelix.sinclairapi.data.request.firebase.ReceiptRequest;
import com.drabelix.sinclairapi.data.response.firebase.CleengServiceResponse;
import com.drabelix.sinclairapi.data.response.firebase.FireBaseRefreshTokenResponse;
import com.drabelix.sinclairapi.data.response.firebase.FireBaseResponse;
import com.drabelix.sinclairapi.data.response.firebase.MvpdProviderResponse;
import com.drabelix.sinclairapi.data.response.firebase.PurchaseOptionsResponse;
import com.drabelix.sinclairapi.data.response.firebase.ReceiptResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface FireBaseService {
    /**
     * Declares no fixed headers, so only the two token headers are added to the JSON body.
     */
    @POST
    @Json
    Call<ReceiptResponse> cleengSendReceipt(@Url String url, @Json @Body ReceiptRequest receiptRequest,
                                            @Header("X-cleengCustomerToken") String cleengCustomerToken, @Header("X-userAuthenticationToken") String userAuthenticationToken);

    /**
     * Uses the same token headers as cleengSendReceipt but also asks for a JSON reply.
     */
    @POST
    @Json
    @Headers({
            "Accept: application/json"
    })
    Call<PurchaseOptionsResponse> firePurchaseOption(@Url String url, @Json @Body PurchaseOptionsRequest purchaseOptionsRequest,
                                                     @Header("X-cleengCustomerToken") String cleengCustomerToken, @Header("X-userAuthenticationToken") String userAuthenticationToken);

    /**
     * These GETs have no body yet still declare Content-Type. The token call and the status call
     * differ only in the URL passed.
     */
    @GET
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @Json
    Call<CleengServiceResponse> cleengGetTokenCall(@Url String url, @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                                   @Header("X-userAuthenticationToken") String userAuthenticationToken);

    @GET
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @Json
    Call<CleengServiceResponse> cleengStatusCall(@Url String url, @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                                 @Header("X-userAuthenticationToken") String userAuthenticationToken);

    /**
     * The second parameter is named CleengUserAuthenticationToken here but fills the same
     * X-userAuthenticationToken header as the other Cleeng calls.
     */
    @POST
    @Json
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    Call<CleengServiceResponse> cleengRegisterCall(@Url String url, @Json @Body CleengMiddlewareRegRequest originalRequest,
                                                   @Header("X-cleengCustomerToken") String cleengCustomerToken,
                                                   @Header("X-userAuthenticationToken") String CleengUserAuthenticationToken);

    /**
     * Login sends only the JSON body, with no Cleeng or user token header.
     */
    @POST
    @Json
    @Headers("Accept: application/json")
    Call<FireBaseResponse> fireBaseLogin(@Url String url, @Json @Body FireBaseLoginRequest loginRequest);

    @POST
    @Headers("Accept: application/json")
    @Empty
    Call<FireBaseResponse> fireBasePwSend(@Url String url, @Json @Body FireBasePwSendRequest pwSendRequest);

    /**
     * Check and refresh post different types and get different replies. A
     * FireBaseTokenCheckRequest yields a FireBaseResponse, while a FireBaseTokenRefreshRequest
     * yields a FireBaseRefreshTokenResponse.
     */
    @POST
    @Json
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    Call<FireBaseResponse> firebaseCheckToken(@Url String url, @Json @Body FireBaseTokenCheckRequest checkTokenRequest);

    @POST
    @Json
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    Call<FireBaseRefreshTokenResponse> firebaseRefreshToken(@Url String url, @Json @Body FireBaseTokenRefreshRequest checkTokenRequest);

    /**
     * Takes only the URL, with no body and no token headers.
     */
    @GET
    @Json
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    Call<MvpdProviderResponse> mvpdProviderList(@Url String url);
}
