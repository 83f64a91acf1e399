package us.rensatia.ui.compose.explore

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ott.api.entities.dynamicmenu.OTTDynamicMenuItem
import ott.api.utils.get
import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel

/**
 * Generic menu row whose click is routed by its destination; an empty title is used when no
 * translation exists.
 */
private class MoreScreenMenuItem(
    private val item: OTTDynamicMenuItem,
    private val moreViewModel: TCHMoreViewModel,
    private val context: Context,
    private val isSignOutDialogVisible: MutableState<Boolean>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        MenuItem(
            item.translations?.get()?.title ?: "",
            onClick = MoreScreenMenuDestinationClick(item.destination, moreViewModel, context, isSignOutDialogVisible)
        )
    }
}
