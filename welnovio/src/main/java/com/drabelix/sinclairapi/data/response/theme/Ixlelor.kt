/*
 * Maps account, environment, project and timecode settings from JSON through Gson.
 */
package com.drabelix.sinclairapi.data.response.theme

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and missing keys stay
 * empty or false.
 */
data class Ixlelor(
    @SerializedName("accountId") val accountId: String = "",
    @SerializedName("env") val env: String = "",
    @SerializedName("projectId") val projectId: String = "",
    @SerializedName("timecodeSupport") val timecodeEnabled: Boolean = false
)
