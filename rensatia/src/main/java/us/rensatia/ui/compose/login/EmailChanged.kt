package us.rensatia.ui.compose.login

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel

/**
 * Writes each edit straight into the view model's email text, including empty input.
 */
class EmailChanged(
    private val loginViewModel: TCHLoginViewModel
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        loginViewModel.emailText = newValue
    }
}
