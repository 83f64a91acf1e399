/*
 * Gson-mapped account response holding an API link, sign-up text and a list of selectable sign-up
 * options.
 */
package com.drabelix.sinclairapi.data.response.account

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must handle keys absent from the JSON.
 */
data class Account(
    @SerializedName("api")
    val accountApi: AccountApi?,
    @SerializedName("sign_up_detail")
    val signUpNewsletter: String?,
    @SerializedName("sign_up_tos")
    val signUpLegal: String?,
    @SerializedName("sign_up_options")
    val signUpOptions: List<SignUpOptions>?
) {
    data class AccountApi(
        @SerializedName("newsletter")
        val newsletterUrl: String?
    )

    /**
     * One entry per option; its selected and required flags are null, not false, when the JSON
     * omits them.
     */
    data class SignUpOptions(
        @SerializedName("id")
        val optionId: String?,
        @SerializedName("content")
        val optionText: String?,
        @SerializedName("selected")
        val selectedByDefault: Boolean?,
        @SerializedName("required")
        val requiredToContinue: Boolean?
    )
}
