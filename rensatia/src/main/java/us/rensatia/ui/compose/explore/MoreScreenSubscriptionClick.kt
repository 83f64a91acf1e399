package us.rensatia.ui.compose.explore

import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel

/**
 * Subscription row tap opens subscription details; the argument is ignored.
 */
private class MoreScreenSubscriptionClick(
    private val moreViewModel: TCHMoreViewModel
) : (String) -> Unit {

    override fun invoke(it: String) {
        moreViewModel.onSubscriptionDetailsClick()
    }
}
