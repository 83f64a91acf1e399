/*
 * Declares a Retrofit POST of a TitleLevelReportingRequest as JSON with an x-api-key header; the
 * Void return type means the call reads no response body, only its outcome.
 */
package com.drabelix.sinclairapi.customanalytics.tlr

import com.drabelix.sinclairapi.converter.annotations.Json
import com.drabelix.sinclairapi.data.request.customanalytics.tlr.TitleLevelReportingRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface TitleLevelReportingService {

    @POST
    @Json
    @Headers("Content-Type: application/json")
    fun sendEvent(@Url path: String, @Header("x-api-key")apiKey : String, @Body @Json body: TitleLevelReportingRequest): Call<Void>

}
