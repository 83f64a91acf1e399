/*
 * Declares an argument-free call that returns tournament categories in a Result.
 */
package us.rensatia.domain.tournaments

import ott.api.entities.tournament.OTTTournamentCategoriesData

interface TCHGetTournamentCategoriesUseCase {
    suspend operator fun invoke(): Result<OTTTournamentCategoriesData>
}
