package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Makes a search result item span all grid columns so it lays out as a full-width row.
 */
internal class SearchResultSpan (
    private val columns: Int
) {
    operator fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(columns)
    }
}
