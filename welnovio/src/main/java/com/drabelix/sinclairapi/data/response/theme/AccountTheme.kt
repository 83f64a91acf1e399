/*
 * Holds sign-up, sign-in and password-reset image strings that Gson fills from the annotated JSON
 * keys.
 */
package com.drabelix.sinclairapi.data.response.theme

import com.google.gson.annotations.SerializedName

data class AccountTheme(
    @SerializedName("sign_up_image_medium") val signUpImageUrl: String?,
    @SerializedName("sign_in_image_medium") val signInImageUrl: String?,
    @SerializedName("reset_password_image_full") val forgotPwImageUrl: String?
)
