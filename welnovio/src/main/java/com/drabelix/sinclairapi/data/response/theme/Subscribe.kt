/*
 * Holds the subscription-selection promo image string that Gson reads from JSON.
 */
package com.drabelix.sinclairapi.data.response.theme

import com.google.gson.annotations.SerializedName

data class Subscribe(
    @SerializedName("promo_image_full_type1") val selectSubscriptionImageUrl: String?
)
