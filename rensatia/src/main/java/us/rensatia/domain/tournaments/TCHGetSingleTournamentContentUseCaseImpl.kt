/*
 * Builds a Pager whose pages come from a tournament-content paging source and exposes them as a
 * Flow of PagingData. The caller's limit serves as both the pager's page size and the size each
 * source requests.
 */
package us.rensatia.domain.tournaments

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.OTTApi
import ott.api.entities.search.OTTSearch

class TCHGetSingleTournamentContentUseCaseImpl(
    private val api: OTTApi
) : TCHGetSingleTournamentContentUseCase {

    override suspend fun invoke(
        eventId: String,
        distributionType: String,
        status: String,
        language: String,
        limit: Int
    ): Flow<PagingData<OTTSearch>> {
        // The first load receives no key. The factory creates a new source whenever the pager
        // needs one, such as after invalidation. With prefetchDistance 2, the next load starts
        // when the user is within two items of the loaded edge.
        return Pager(
            config = PagingConfig(
                pageSize = limit,
                prefetchDistance = 2
            ),
            initialKey = null,
            pagingSourceFactory = {
                TCHSingleTournamentContentPagingSource(
                    api = api,
                    eventId,
                    distributionType,
                    status,
                    language,
                    limit
                )
            }
        ).flow
    }
}
