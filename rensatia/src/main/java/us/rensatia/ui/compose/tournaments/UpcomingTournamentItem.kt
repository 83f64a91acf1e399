package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import ott.api.entities.tournament.OTTTournament

/**
 * Renders one row of the upcoming tournaments paging list; the scope parameter is unused.
 */
internal class UpcomingTournamentItem(
    private val tournaments: LazyPagingItems<OTTTournament>,
    private val formatTournamentDate: (String, String, String) -> String,
    private val onTournamentClick: (OTTTournament) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Non-null assertion: a placeholder (null) from the paging list throws here, so callers
        // must only pass indexes of loaded items.
        val tournament = tournaments[index]!!
        TournamentItem(formatTournamentDate, tournament, onTournamentClick)
    }
}
