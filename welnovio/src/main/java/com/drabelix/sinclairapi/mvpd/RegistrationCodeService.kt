/*
 * Retrofit POST endpoint whose full URL is supplied per call through @Url; it sends a
 * RegistrationCodeRequest body marked with the Json annotation and asks for a JSON
 * RegistrationCodeResponse, with no extra headers.
 */
package com.drabelix.sinclairapi.mvpd

import com.drabelix.sinclairapi.converter.annotations.Json
import com.drabelix.sinclairapi.data.request.mvpd.RegistrationCodeRequest
import com.drabelix.sinclairapi.data.response.mvpd.RegistrationCodeResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface RegistrationCodeService {

    @Headers("Accept: application/json")
    @Json
    @POST
    fun getRegistrationCode(
        @Url
        url: String,
        @Json
        @Body
        request: RegistrationCodeRequest
    ): Call<RegistrationCodeResponse>
}
