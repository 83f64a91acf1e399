/*
 * Declares a call that returns a Flow of paged search items for one event, filtered by
 * distribution type, status and language.
 */
package us.rensatia.domain.tournaments

import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.entities.search.OTTSearch

interface TCHGetSingleTournamentContentUseCase {
    suspend operator fun invoke(
        eventId: String,
        distributionType: String,
        status: String,
        language: String,
        limit: Int
    ): Flow<PagingData<OTTSearch>>
}
