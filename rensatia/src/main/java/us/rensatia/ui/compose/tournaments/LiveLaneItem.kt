package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentItemViewModel

/**
 * List item wrapper that renders one live lane through its own item viewModel.
 */
internal class LiveLaneItem(
    private val liveLaneViewModel: TCHSingleTournamentItemViewModel,
) {
    @Composable
    fun LazyItemScope.Content() {
        SingleTournamentItemScreen(viewModel = liveLaneViewModel)
    }
}
