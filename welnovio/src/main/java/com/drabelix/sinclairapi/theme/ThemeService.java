/*
 * Defines a Retrofit GET for theme data from a full URL. It sends a fixed Content-Type header and
 * only the user authentication token, not the customer token.
 */
package com.drabelix.sinclairapi.theme;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.response.theme.ThemeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface ThemeService {

    @Json
    @Headers({"Content-Type: application/json"})
    @GET
    Call<ThemeResponse> getTheme(@Url String themeUrl, @Header("X-userAuthenticationToken") String userAuthToken);
}
