package us.rensatia.ui.compose.explore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ott.api.entities.dynamicmenu.OTTDynamicMenuItem
import ott.api.utils.get

/**
 * Lazy-list headline row; a missing translation or title shows an empty string instead of failing.
 */
private class MoreScreenHeadlineItem(private val item: OTTDynamicMenuItem) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Headline(item.translations?.get()?.title ?: "")
    }
}
