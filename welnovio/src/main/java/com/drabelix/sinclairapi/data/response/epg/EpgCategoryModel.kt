/*
 * Holds one EPG category; Gson maps the JSON keys onto the renamed properties.
 */
package com.drabelix.sinclairapi.data.response.epg

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so absent keys yield null.
 */
data class EpgCategoryModel (
    @SerializedName("order") val order: Int?,
    @SerializedName("name") val categoryName: String?,
    @SerializedName("uuid") val categoryUuid: String?,
    @SerializedName("icon") val categoryIcon: String?
)
