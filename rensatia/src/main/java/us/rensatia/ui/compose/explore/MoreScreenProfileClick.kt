package us.rensatia.ui.compose.explore

import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel

/**
 * Profile header tap; the clicked string is ignored.
 */
private class MoreScreenProfileClick(
    private val moreViewModel: TCHMoreViewModel
) : (String) -> Unit {

    override fun invoke(it: String) {
        moreViewModel.onProfileClick()
    }
}
