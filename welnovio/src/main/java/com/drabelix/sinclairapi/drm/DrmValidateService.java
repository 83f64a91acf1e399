/*
 * Declares a Retrofit POST that sends a DRM validation request as a JSON body to a caller-supplied
 * URL and returns a call for the validation response.
 */
package com.drabelix.sinclairapi.drm;

import com.drabelix.sinclairapi.converter.annotations.Json;
import com.drabelix.sinclairapi.data.request.DrmVaildateRequest;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface DrmValidateService {
    @Json
    @Headers("Content-Type: application/json")
    @POST
    Call<DrmValidateResponse> getDrmValidate(@Url String url, @Json @Body DrmVaildateRequest body);
}
