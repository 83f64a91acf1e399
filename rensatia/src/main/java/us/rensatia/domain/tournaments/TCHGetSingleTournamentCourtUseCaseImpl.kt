/*
 * Forwards the tournament id and both date-time strings, unchanged, to the API's courts call and
 * returns its Result without changes.
 */
package us.rensatia.domain.tournaments

import ott.api.OTTApi
import ott.api.entities.tournament.OTTSingleTournamentCourtsData

class TCHGetSingleTournamentCourtUseCaseImpl(
    private val api: OTTApi
) : TCHGetSingleTournamentCourtUseCase {

    override suspend fun invoke(tournamentId: Int, dateTimeFrom: String, dateTimeTo: String): Result<OTTSingleTournamentCourtsData> {
        return api.singleTournamentCourts(tournamentId, dateTimeFrom, dateTimeTo)
    }
}
