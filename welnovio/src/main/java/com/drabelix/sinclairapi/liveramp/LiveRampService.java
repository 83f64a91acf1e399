/*
 * Retrofit POST of a JSON LiveRamp request to the given URL, with the API key in the x-api-key
 * header. The Void type means no response body is converted. No API token parameter appears here.
 */
package com.drabelix.sinclairapi.liveramp;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.request.liveramp.LiveRampRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LiveRampService {
    @POST
    @Json
    @Headers("Content-Type: application/json")
    Call<Void> sendDataToLiveRamp(@Url String url, @Header("x-api-key") String liveRampXApiKey, @Json @Body LiveRampRequest request);
}
