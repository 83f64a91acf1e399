/*
 * Fetches tournament categories by delegating directly to the API and returns its Result, whether
 * success or failure, unchanged.
 */
package us.rensatia.domain.tournaments

import ott.api.OTTApi
import ott.api.entities.tournament.OTTTournamentCategoriesData

class TCHGetTournamentCategoriesUseCaseImpl(
    private val api: OTTApi
) : TCHGetTournamentCategoriesUseCase {

    override suspend fun invoke(): Result<OTTTournamentCategoriesData> {
        return api.tournamentsCategories()
    }
}
