/*
 * Declares a call fetching a registration code for a device from a URL.
 */
package com.drabelix.sinclairapi.mvpd

import com.drabelix.sinclairapi.data.response.mvpd.RegistrationCodeResponse

import retrofit2.Call

interface RegistrationCode {
    fun getRegistrationCode(url: String, deviceId: String): Call<RegistrationCodeResponse>
}
