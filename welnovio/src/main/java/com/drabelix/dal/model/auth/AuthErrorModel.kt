package com.drabelix.dal.model.auth

import c8.c_2

/**
 * Outer auth error wrapper; its "error" value holds the inner error object as text.
 */
data class AuthErrorModel
constructor(
    @c_2("error")
    val rawResponse: String?
) {

    data class ErrorBody
    constructor(
        @c_2("Error")
        val errorDetails: ErrorDetails?
    )

    data class ErrorDetails
    constructor(
        @c_2("status")
        val status: Int,
        @c_2("message")
        val message: String?,
        @c_2("details")
        val details: String?
    )

}
