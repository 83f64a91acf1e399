package us.rensatia.ui.compose.login

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel

/**
 * Writes each edit straight into the view model's password text, including empty input.
 */
class PasswordChanged(
    private val loginViewModel: TCHLoginViewModel
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        loginViewModel.passwordText = newValue
    }
}
