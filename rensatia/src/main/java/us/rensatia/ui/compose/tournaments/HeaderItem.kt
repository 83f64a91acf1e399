package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentViewModel

/**
 * List item wrapper that renders the tournament header inside a lazy list.
 */
internal class HeaderItem(
    private val viewModel: TCHSingleTournamentViewModel,
) {
    @Composable
    fun LazyItemScope.Content() {
        Header(viewModel = viewModel)
    }
}
