/*
 * Retrofit GET of the menu from the given URL that asks for JSON. It sends Cleeng customer and
 * user authentication tokens as two headers, unlike Menu, which takes one token.
 */
package com.drabelix.sinclairapi.menu;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.response.menu.MenuResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface MenuService {

    @GET
    @Headers("Accept: application/json")
    @Json
    Call<MenuResponse> getMenu(@Url String url, @Header("X-cleengCustomerToken") String cleengCustomerToken,
                               @Header("X-userAuthenticationToken") String userAuthenticationToken);
}
