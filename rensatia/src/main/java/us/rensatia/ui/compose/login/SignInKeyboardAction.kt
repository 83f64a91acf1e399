package us.rensatia.ui.compose.login

import android.content.Context

import androidx.compose.foundation.text.KeyboardActionScope

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel

/**
 * IME action that starts the same sign-in as SignInClick, passing the stored Context along.
 */
class SignInKeyboardAction(
    private val loginViewModel: TCHLoginViewModel,
    private val context: Context
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        loginViewModel.onSignInClick(context)
    }
}
