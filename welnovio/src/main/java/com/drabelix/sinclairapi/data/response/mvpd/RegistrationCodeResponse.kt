/*
 * Registration code record; generated and expires stay strings, device details nest in info.
 */
package com.drabelix.sinclairapi.data.response.mvpd

data class RegistrationCodeResponse(
    val id: String,
    val code: String,
    val requestor: String,
    val generated: String,
    val expires: String,
    val info: RegistrationCodeInfoResponse
)
