package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable

import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentViewModel

/**
 * List item wrapper for the day row; it passes in the scroll state that the caller holds, so the
 * row keeps its position when this item is recomposed.
 */
internal class DaySelectionsItem(
    private val viewModel: TCHSingleTournamentViewModel,
    private val tournamentDaysLazyRowState: LazyListState,
) {
    @Composable
    fun LazyItemScope.Content() {
        DaySelections(
            viewModel = viewModel,
            tournamentDaysLazyRowState = tournamentDaysLazyRowState
        )
    }
}
