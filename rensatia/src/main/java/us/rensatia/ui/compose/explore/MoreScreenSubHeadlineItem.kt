package us.rensatia.ui.compose.explore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ott.api.entities.dynamicmenu.OTTDynamicMenuItem
import ott.api.utils.get

/**
 * Lazy-list subheadline row; a null translation set or title falls back to an empty string.
 */
private class MoreScreenSubHeadlineItem(private val item: OTTDynamicMenuItem) {

    @Composable
    operator fun LazyItemScope.invoke() {
        SubHeadline(item.translations?.get()?.title ?: "")
    }
}
