/*
 * Defines a Retrofit GET to a caller-supplied URL that returns the response body as a String. The
 * two token headers are attached only when their values are non-null.
 */
package com.drabelix.sinclairapi.plaintext;

import com.drabelix.sinclairapi.converter.annotations.Scalar;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface PlaintextService {

    @Scalar
    @GET
    Call<String> getPlainText(@Url String url,
                              @Header("X-cleengCustomerToken") String cleengCustomerToken,
                              @Header("X-userAuthenticationToken") String userAuthenticationToken);
}
