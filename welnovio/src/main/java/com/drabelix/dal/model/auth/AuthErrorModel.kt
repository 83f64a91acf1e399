/*
 * Gson shapes for a two-stage auth error, where the outer object holds the inner JSON as a string
 * that parses into ErrorBody and then ErrorDetails.
 */
package com.drabelix.dal.model.auth

import com.google.gson.annotations.SerializedName

data class AuthErrorModel
constructor(
    @SerializedName("error")
    val rawResponse: String?
) {

    data class ErrorBody
    constructor(
        @SerializedName("Error")
        val errorDetails: ErrorDetails?
    )

    data class ErrorDetails
    constructor(
        @SerializedName("status")
        val status: Int,
        @SerializedName("message")
        val message: String?,
        @SerializedName("details")
        val details: String?
    )

}
