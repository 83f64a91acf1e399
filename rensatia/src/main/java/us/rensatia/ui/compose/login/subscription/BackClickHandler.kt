package us.rensatia.ui.compose.login.subscription

import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionsViewModel

/**
 * Forwards the back button navigation to the viewModel.
 */
internal class BackClickHandler(private val viewModel: TCHSubscriptionsViewModel) : () -> Unit {

    /**
     * Call the back button navigation of viewModel.
     */
    override fun invoke() {
        // Runs on every back press; any guard against repeated presses has to live in the view
        // model.
        viewModel.onBackClick()
    }
}
