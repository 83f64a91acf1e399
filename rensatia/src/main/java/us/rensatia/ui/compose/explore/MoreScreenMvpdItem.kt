package us.rensatia.ui.compose.explore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel

/**
 * Provider row; a missing name or logo is shown as an empty string instead of null.
 */
private class MoreScreenMvpdItem(
    private val authenticatedMvpd: String?,
    private val authenticatedMvpdLogo: String?,
    private val moreViewModel: TCHMoreViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        MvpdProvider(
            authenticatedMvpd ?: "",
            MoreScreenMvpdLoginClick(moreViewModel),
            authenticatedMvpdLogo ?: ""
        )
    }
}
