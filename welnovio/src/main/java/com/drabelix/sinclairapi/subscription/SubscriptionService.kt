/*
 * Retrofit GET endpoints for entitlements and subscriptions, both requesting JSON. Each takes the
 * full URL at call time and sends the given token in the X-userAuthenticationToken header, so
 * unlike Subscription every method here also needs that token argument.
 */
package com.drabelix.sinclairapi.subscription

import com.drabelix.sinclairapi.converter.annotations.Json
import com.drabelix.sinclairapi.data.response.subscription.EntitlementsResponse
import com.drabelix.sinclairapi.data.response.subscription.SubscriptionResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Url

interface SubscriptionService {

    @GET
    @Headers("Accept: application/json")
    @Json
    fun getEntitlements(
        @Url link: String,
        @Header("X-userAuthenticationToken") fireBaseToken: String
    ): Call<EntitlementsResponse>?

    @GET
    @Headers("Accept: application/json")
    @Json
    fun getSubscriptions(
        @Url link: String,
        @Header("X-userAuthenticationToken") fireBaseToken: String
    ): Call<SubscriptionResponse>?
}
