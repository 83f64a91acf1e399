package us.rensatia.ui.compose.explore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel

/**
 * Shows the latest subscription name, with taps going to subscription details.
 */
private class MoreScreenSubscriptionItem(
    private val moreViewModel: TCHMoreViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Subscription(
            moreViewModel.latestSubscriptionName,
            MoreScreenSubscriptionClick(moreViewModel)
        )
    }
}
