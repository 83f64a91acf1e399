/*
 * Gson-serializable request body with just a device id and brand, both non-null.
 */
package com.drabelix.sinclairapi.data.request.mvpd

import com.google.gson.annotations.SerializedName

data class RegistrationCodeRequest(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("brand")
    val brand: String
)
