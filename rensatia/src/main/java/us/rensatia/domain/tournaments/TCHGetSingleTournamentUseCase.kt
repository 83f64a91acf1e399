/*
 * Declares a call that fetches one tournament by numeric id, wrapped in a Result.
 */
package us.rensatia.domain.tournaments

import ott.api.entities.tournament.OTTSingleTournamentData

interface TCHGetSingleTournamentUseCase {
    suspend operator fun invoke(id: Int): Result<OTTSingleTournamentData>
}
