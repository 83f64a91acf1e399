/*
 * Describes the device and app tied to a registration code, plus its URL.
 */
package com.drabelix.sinclairapi.data.response.mvpd

data class RegistrationCodeInfoResponse(
    val deviceId: String,
    val deviceType: String,
    val deviceUser: String,
    val appId: String,
    val appVersion: String,
    val registrationUrl: String
)
