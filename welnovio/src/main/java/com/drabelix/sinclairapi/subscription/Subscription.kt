/*
 * Declares two lookups, entitlements and subscriptions, each taking a link and returning a Call
 * that may be null.
 */
package com.drabelix.sinclairapi.subscription

import com.drabelix.sinclairapi.data.response.subscription.EntitlementsResponse
import com.drabelix.sinclairapi.data.response.subscription.SubscriptionResponse

import retrofit2.Call

interface Subscription {

    fun getEntitlements(link: String): Call<EntitlementsResponse>?

    fun getSubscriptions(link: String): Call<SubscriptionResponse>?
}
