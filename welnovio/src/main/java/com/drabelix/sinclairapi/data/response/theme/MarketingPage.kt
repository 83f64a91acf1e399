/*
 * Holds image strings for four marketing sections plus two logo lists, one meant for tablets,
 * decoded by Gson.
 */
package com.drabelix.sinclairapi.data.response.theme

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so any key absent from the JSON leaves it null.
 */
data class MarketingPage(
    @SerializedName("section1_promo_image_full") val section1ImageUrl: String?,
    @SerializedName("section2_background") val section2ImageUrl: String?,
    @SerializedName("section3_promo_image_full") val section3ImageUrl: String?,
    @SerializedName("section4_background") val section4ImageUrl: String?,
    @SerializedName("match_logos") val section4TabletLogosUrls: List<String>?,
    @SerializedName("match_logos_small") val section4LogosUrls: List<String>?
)
