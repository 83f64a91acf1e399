/*
 * Retrofit GETs for custom parameters at a given URL. One adds latitude and longitude as the lat
 * and long query values; the other sends the URL alone.
 */
package com.drabelix.sinclairapi.geo;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CustomparamsService {

    @GET
    @Headers("Accept: application/json")
    @Json
    Call<CustParamsResponse> getDma(@Url String url, @Query("lat") double lat, @Query("long") double lon);

    @GET
    @Headers("Accept: application/json")
    @Json
    Call<CustParamsResponse> getDma(@Url String url);
}
