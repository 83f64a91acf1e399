/*
 * Carries an MVPD auth result: user, serialized token, requestor, resource and expiry strings.
 */
package com.drabelix.sinclairapi.data.response.mvpd

data class AuthResponse(
    val mvpdId: String,
    val userId: String,
    val authnExpires: String,
    val authzExpires: String,
    val serializedToken: String,
    val requestor: String,
    val resource: String,
    val expires: String
)
