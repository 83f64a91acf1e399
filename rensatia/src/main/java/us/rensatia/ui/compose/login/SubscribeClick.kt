package us.rensatia.ui.compose.login

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel

/**
 * Forwards the subscribe tap to the view model.
 */
class SubscribeClick(
    private val loginViewModel: TCHLoginViewModel
) : () -> Unit {
    override fun invoke() {
        loginViewModel.onSubscribeClick()
    }
}
