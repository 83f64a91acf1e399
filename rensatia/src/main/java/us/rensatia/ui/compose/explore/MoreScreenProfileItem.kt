package us.rensatia.ui.compose.explore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel

/**
 * Profile header row showing the view model's user details.
 */
private class MoreScreenProfileItem(
    private val moreViewModel: TCHMoreViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Profile(moreViewModel.userDetails, MoreScreenProfileClick(moreViewModel))
    }
}
