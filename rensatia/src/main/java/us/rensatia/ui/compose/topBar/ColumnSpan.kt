package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Returns a span lambda that ignores its scope, always giving exactly columns cells.
 */
fun ColumnSpan(columns: Int): (LazyGridItemSpanScope) -> GridItemSpan = {
    GridItemSpan(columns)
}
