package us.rensatia.ui.compose.login

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel

/**
 * Back-button callback that forwards to the login view model's back handling.
 */
class BackButtonClick(
    private val loginViewModel: TCHLoginViewModel
) : () -> Unit {
    override fun invoke() {
        loginViewModel.onBackClick()
    }
}
