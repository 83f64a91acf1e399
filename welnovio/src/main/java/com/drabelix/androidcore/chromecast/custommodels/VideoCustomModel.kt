/*
 * Models the custom data for a video as a sealed choice of live or on-demand, with Gson reading
 * the DAI and DRM parts from the JSON keys "dai" and "drm".
 */
package com.drabelix.androidcore.chromecast.custommodels

import com.google.gson.annotations.SerializedName

sealed class VideoCustomModel {
    /**
     * Only the live variant has DAI data and guide entries, and its backupStream and pageType are
     * non-null.
     */
    data class LiveCustomModel(
        @SerializedName("dai")
        val daiModel: DaiModel?,
        @SerializedName("drm")
        val drmModel: DrmModel?,
        val backupStream: String,
        val pageType: String,
        val liveGuideInfo: List<LiveGuideInfo.LiveGuideInfoModel>?,
        val adUrl:String? = "",
    ): VideoCustomModel()

    data class VodCustomModel(
        @SerializedName("drm")
        val drmModel: DrmModel?,
        val pageType: String?,
        val backupStream: String? = "",
        val adUrl:String? = "",
    ): VideoCustomModel()

    data class DaiModel(
        val assetKey: String?,
        val adTagParameters: Map<String, String>?,
    )

    data class DrmModel(
        val licenseUrl: String?,
        val authXml: String?,
    )
}
