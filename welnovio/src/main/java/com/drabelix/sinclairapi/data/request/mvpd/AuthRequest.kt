/*
 * Gson-serializable request body pairing a device id and brand with a requested resource.
 */
package com.drabelix.sinclairapi.data.request.mvpd

import com.google.gson.annotations.SerializedName

data class AuthRequest(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("brand")
    val brand: String,
    @SerializedName("resource")
    val resource: String
)
