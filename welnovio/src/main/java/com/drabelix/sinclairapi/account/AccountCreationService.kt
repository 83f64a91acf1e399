/*
 * Declares the Retrofit endpoint that posts an email address as JSON for a newsletter
 * subscription, sending the API key in an x-api-key header and reading no response body.
 */
package com.drabelix.sinclairapi.account

import com.drabelix.sinclairapi.converter.annotations.Json
import com.drabelix.sinclairapi.data.request.account.AccountCreationRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface AccountCreationService {

    @POST
    @Json
    @Headers("Content-Type: application/json")
    fun subscribedToNewsletter(@Url path: String, @Header("x-api-key")apiKey : String, @Body @Json body: AccountCreationRequest): Call<Void>

}
