package us.rensatia.ui.compose.schedule

import ott.api.entities.tournament.OTTScheduleTournament

/**
 * Passes this tournament's id to the click callback when invoked.
 */
private class TournamentCourtClickLambda(
    private val onTournamentClick: (Int) -> Unit,
    private val tournament: OTTScheduleTournament,
) : () -> Unit {
    override operator fun invoke() {
        onTournamentClick(tournament.id)
    }
}
