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
 * Lazy-list item for the upcoming section; the top gap comes from the height parameter so callers
 * can vary it.
 */
internal class UpcomingTournamentsHeader(
    private val height: Dp,
    private val viewModel: TCHTournamentsViewModel,
    private val padding: Dp,
    private val formatTournamentDate: (String, String, String) -> String,
    private val upcomingTournamentsPagingItems: LazyPagingItems<OTTTournament>,
    private val upcomingTournamentListState: LazyListState,
    private val onTournamentClick: (OTTTournament) -> Unit,
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        // Caller-supplied top gap separating this section from the one above it.
        Spacer(modifier = Modifier.height(height))

        Text(
            text = viewModel.tournamentsUpcomingTitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = padding),
            color = white,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.labelLarge
        )
        // Fixed 24dp gap between title and section, the same as in the other two headers.
        Spacer(modifier = Modifier.height(24.dp))

        // The paging items and list state handed in here drive the upcoming section.
        AddUpcomingTournamentSection(
            formatTournamentDate,
            upcomingTournamentsPagingItems,
            upcomingTournamentListState,
            onTournamentClick
        )
    }
}
