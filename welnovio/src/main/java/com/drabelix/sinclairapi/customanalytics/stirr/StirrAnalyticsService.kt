/*
 * Declares a Retrofit POST of a StirrAnalyticsRequest as JSON with an x-api-key header; the @Url
 * path is resolved against the base URL, and a full URL replaces it.
 */
package com.drabelix.sinclairapi.customanalytics.stirr

import com.drabelix.sinclairapi.converter.annotations.Json
import com.drabelix.sinclairapi.data.request.customanalytics.stirr.StirrAnalyticsRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface StirrAnalyticsService {

    @POST
    @Json
    @Headers("Content-Type: application/json")
    fun sendEvent(@Url path: String, @Header("x-api-key")apiKey : String, @Body @Json body: StirrAnalyticsRequest): Call<Void>

}
