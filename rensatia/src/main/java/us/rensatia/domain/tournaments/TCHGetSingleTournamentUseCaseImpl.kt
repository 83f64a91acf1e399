/*
 * Passes the id straight to the API's single-tournament call and returns its Result unchanged.
 */
package us.rensatia.domain.tournaments

import ott.api.OTTApi
import ott.api.entities.tournament.OTTSingleTournamentData

class TCHGetSingleTournamentUseCaseImpl(
    private val api: OTTApi
) : TCHGetSingleTournamentUseCase {

    override suspend fun invoke(id: Int): Result<OTTSingleTournamentData> {
        return api.singleTournament(id)
    }
}
