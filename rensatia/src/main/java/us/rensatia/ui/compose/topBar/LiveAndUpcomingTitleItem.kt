package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel
import us.rensatia.ui.appearance.colors.White

/**
 * Adds one grid cell holding the live-and-upcoming heading; it spans a single column unless the
 * caller's grid assigns a wider span.
 */
fun LazyGridScope.liveAndUpcomingTitleItem(
    viewModel: TCHSearchViewModel,
) {
    item {
        Text(
            text = viewModel.liveAndUpcomingTitle,
            color = White,
            modifier = Modifier.padding(16.dp, 8.dp),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
