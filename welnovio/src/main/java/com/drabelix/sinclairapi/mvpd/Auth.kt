/*
 * Declares a call fetching an auth token for a device, brand and resource.
 */
package com.drabelix.sinclairapi.mvpd

import com.drabelix.sinclairapi.data.response.mvpd.AuthResponse

import retrofit2.Call

interface Auth {
    fun getAuthToken(
        url: String,
        deviceId: String,
        brand: String,
        resource: String
    ): Call<AuthResponse>
}
