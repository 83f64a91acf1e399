/*
 * Declares a call that fetches court data for a tournament between two date-time strings.
 */
package us.rensatia.domain.tournaments

import ott.api.entities.tournament.OTTSingleTournamentCourtsData

interface TCHGetSingleTournamentCourtUseCase {
    suspend operator fun invoke(tournamentId: Int, dateTimeFrom: String, dateTimeTo: String): Result<OTTSingleTournamentCourtsData>
}
