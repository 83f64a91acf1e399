/*
 * Function object, usable as a () -> Unit, that forwards a view-more-providers click to the view
 * model.
 */
package us.rensatia.ui.compose.login

import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel

class ViewMoreProvidersAction(
    private val mvpdViewModel: TCHMvpdViewModel
) : () -> Unit {
    override fun invoke() {
        mvpdViewModel.onViewMoreProvidersClick()
    }
}
