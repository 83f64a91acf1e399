/*
 * Gson serializes this into a LiveRamp JSON body, writing each property under its annotated key.
 */
package com.drabelix.sinclairapi.data.request.liveramp

import com.google.gson.annotations.SerializedName

/**
 * Only adId and ipAddress may be null.
 */
data class LiveRampRequest(
    @SerializedName("deviceId") val adId: String?,
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("ipAddress") val ipAddress: String?,
    @SerializedName("useragent") val userAgent: String,
    @SerializedName("timestamp") val timestap: String
)
