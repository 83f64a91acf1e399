package us.rensatia.ui.compose.login

import android.content.Context

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel

/**
 * Button callback that signs in with the stored Context.
 */
class SignInClick(
    private val loginViewModel: TCHLoginViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        loginViewModel.onSignInClick(context)
    }
}
