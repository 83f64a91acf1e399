/*
 * Declares the Cleeng purchase and registration calls, Firebase login and token handling, and the
 * MVPD provider-list call. These take a token and, where needed, a request object, but no URL and
 * no separate header values. Each method returns a Retrofit Call, which the caller runs with
 * execute or enqueue.
 */
package com.drabelix.sinclairapi.firebase;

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

public interface FireBase {
    /**
     * The first seven methods pair a Cleeng token with a request object. FireBaseService declares
     * POSTs of the same names that send that kind of object as a JSON body.
     */
    Call<ReceiptResponse> cleengSendReceipt(String cleengToken, ReceiptRequest request);
    Call<PurchaseOptionsResponse> firePurchaseOption(String cleengToken, PurchaseOptionsRequest request);
    Call<CleengServiceResponse> cleengRegisterCall(String cleengToken, CleengMiddlewareRegRequest request);
    Call<FireBaseResponse> fireBaseLogin(String cleengToken, FireBaseLoginRequest request);
    Call<FireBaseResponse> fireBasePwSend(String cleengToken, FireBasePwSendRequest email);
    Call<FireBaseResponse> firebaseCheckToken(String cleengToken, FireBaseTokenCheckRequest request);
    Call<FireBaseRefreshTokenResponse> firebaseRefreshToken(String cleengToken, FireBaseTokenRefreshRequest request);
    /**
     * The last three methods take only the MVPD token and no request object. The same-named
     * methods in FireBaseService are GETs with no body.
     */
    Call<CleengServiceResponse> cleengGetTokenCall(String mvpdToken);
    Call<CleengServiceResponse> cleengStatusCall(String mvpdToken);
    Call<MvpdProviderResponse> mvpdProviderList(String mvpdToken);
}
