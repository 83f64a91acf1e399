/*
 * Declares a call that returns a Flow of paged tournaments, filtered by parentsOnly, a nullable
 * category id and a status.
 */
package us.rensatia.domain.tournaments

import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.entities.tournament.OTTTournament

interface TCHGetTournamentsUseCase {
    suspend operator fun invoke(
        parentsOnly: Int,
        categoryId: String?,
        status: String
    ): Flow<PagingData<OTTTournament>>
}
