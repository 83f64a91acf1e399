/*
 * Builds a Pager of tournaments backed by a tournaments paging source and returns it as a Flow of
 * PagingData.
 */
package us.rensatia.domain.tournaments

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.OTTApi
import ott.api.entities.tournament.OTTTournament

class TCHGetTournamentsUseCaseImpl(
    private val api: OTTApi
) : TCHGetTournamentsUseCase {

    override suspend fun invoke(
        parentsOnly: Int,
        categoryId: String?,
        status: String
    ): Flow<PagingData<OTTTournament>> {
        // The page size of 10 appears both in the config and as the source's last argument. Change
        // both together so each request matches the size the pager expects. A fresh source is
        // created whenever the pager needs one.
        return Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 2
            ),
            initialKey = null,
            pagingSourceFactory = {
                TCHTournamentsPagingSource(
                    api = api,
                    parentsOnly,
                    categoryId,
                    status,
                    10
                )
            }
        ).flow
    }
}
