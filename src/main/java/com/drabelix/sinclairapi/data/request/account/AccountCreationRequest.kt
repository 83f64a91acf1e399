package com.drabelix.sinclairapi.data.request.account

import c8.c_2

/**
 * Serialized with the key email_address instead of email.
 */
data class AccountCreationRequest(@c_2("email_address") val email: String)
