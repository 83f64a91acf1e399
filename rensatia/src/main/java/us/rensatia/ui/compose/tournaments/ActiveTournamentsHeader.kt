package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import ott.api.entities.tournament.OTTTournament
import us.rensatia.presentation.viewmodels.tournaments.TCHTournamentsViewModel
import us.rensatia.ui.appearance.colors.white

/**
 * Lazy-list item for the active section: title, then the paged active tournament section driven by
 * the given list state.
 */
internal class ActiveTournamentsHeader(
    private val viewModel: TCHTournamentsViewModel,
    private val padding: Dp,
    private val formatTournamentDate: (String, String, String) -> String,
    private val activeTournamentsPagingItems: LazyPagingItems<OTTTournament>,
    private val activeTournamentListState: LazyListState,
    private val onTournamentClick: (OTTTournament) -> Unit,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        // Fixed 16dp top gap, unlike the other headers, which take their top spacing as a
        // constructor parameter.
        Spacer(modifier = Modifier.height(16.dp))

        // Horizontal padding on the title only; the section below receives no padding here.
        Text(
            text = viewModel.tournamentsActiveTitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = padding),
            color = white,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(modifier = Modifier.height(24.dp))

        // Argument order matters: date formatter, paging items, list state, then click handler.
        AddActiveTournamentSection(
            formatTournamentDate,
            activeTournamentsPagingItems,
            activeTournamentListState,
            onTournamentClick
        )
    }
}
