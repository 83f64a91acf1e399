package us.rensatia.ui.compose.explore

import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel

/**
 * Provider row tap opens the login page whatever string is passed in.
 */
private class MoreScreenMvpdLoginClick(
    private val moreViewModel: TCHMoreViewModel
) : (String) -> Unit {

    override fun invoke(it: String) {
        moreViewModel.startLoginPage()
    }
}
