package com.drabelix.dal.model.theme.styling

/**
 * Account screen styling object
 */
data class StylingAccount(
    val signUpBg: String?,
    val signInBg: String?,
    val forgetPwBg: String?) {

    /**
     * The builder is the companion object, so its state is shared across the whole process and is
     * reset after each build.
     */
    companion object Builder {

        private var builderSignUpBg: String? = null
        private var builderSignInBg: String? = null
        private var builderForgotPwBg: String? = null

        /**
         * Each setter returns the Builder itself, so calls can be chained before build.
         */
        fun setSignUpBg(signUpBg: String?) = apply { builderSignUpBg = signUpBg }

        fun setSignInBg(signInBg: String?) = apply { builderSignInBg = signInBg }

        fun setForgotPwBg(forgotPwBg: String?) = apply { builderForgotPwBg = forgotPwBg }

        /**
         * Fields not set since the last build are passed as null.
         */
        @Synchronized
        fun build() = StylingAccount(
            builderSignUpBg,
            builderSignInBg,
            builderForgotPwBg).also {
            builderSignUpBg = null
            builderSignInBg = null
            builderForgotPwBg = null
        }
    }
}
