/*
 * Retrofit POST endpoint whose full URL is passed at call time; it sends an AuthRequest body
 * marked with the Json annotation and the user UUID in the X-UserUUID header, and asks for a JSON
 * AuthResponse.
 */
package com.drabelix.sinclairapi.mvpd

import com.drabelix.sinclairapi.converter.annotations.Json
import com.drabelix.sinclairapi.data.request.mvpd.AuthRequest
import com.drabelix.sinclairapi.data.response.mvpd.AuthResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthService {

    @Headers("Accept: application/json")
    @Json
    @POST
    fun auth(
        @Url
        url: String,
        @Json
        @Body
        request: AuthRequest,
        @Header("X-UserUUID")
        userUUID: String
    ): Call<AuthResponse>
}
