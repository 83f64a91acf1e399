package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Makes the footer item span every column so it sits alone on the last row.
 */
internal class SearchFooterSpan(
    private val columns: Int
) {
    operator fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(columns)
    }
}
