/*
 * Gson maps the keys section1 to section5 onto five separately named nullable blocks rather than a
 * list, so any section may be absent and extra section keys are dropped.
 */
package com.drabelix.sinclairapi.data.response.theme.subscription

import com.google.gson.annotations.SerializedName

/**
 * Model class to display subscribe block in the subscribe page.
 */
data class MarketingPageModel(
    @SerializedName("section1") val subscribeBlock1: SubscribeBlock?,
    @SerializedName("section2") val subscribeBlock2: SubscribeBlock?,
    @SerializedName("section3") val subscribeBlock3: SubscribeBlock?,
    @SerializedName("section4") val subscribeBlock4: SubscribeBlock?,
    @SerializedName("section5") val subscribeBlock5: SubscribeBlock?
) {
    /**
     * The JSON keys title, detail and video are renamed to sectionTitle, sectionSubtitle and
     * sectionVideo; all three are nullable, so a block may carry any subset.
     */
    data class SubscribeBlock(
        @SerializedName("title") val sectionTitle: String?,
        @SerializedName("detail") val sectionSubtitle: String?,
        @SerializedName("video") val sectionVideo: String?
    )
}
