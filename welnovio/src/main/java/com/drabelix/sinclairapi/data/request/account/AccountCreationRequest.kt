/*
 * Carries the email that Gson serialises under the key email_address.
 */
package com.drabelix.sinclairapi.data.request.account

import com.google.gson.annotations.SerializedName

data class AccountCreationRequest(@SerializedName("email_address") val email: String)
