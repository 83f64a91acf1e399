package us.rensatia.ui.compose.login

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel

class ForgotPasswordClick(
    private val loginViewModel: TCHLoginViewModel
) : () -> Unit {
    override fun invoke() {
        loginViewModel.onForgotPasswordClick()
    }
}
