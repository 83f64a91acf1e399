/*
 * Builds a Pager whose factory creates a fresh TCHEpgChannelAssetsPagingSource for each
 * generation, so every refresh or invalidation reloads with the same module and time window. The
 * caller collects the returned flow.
 */
package us.rensatia.domain.contentpage

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.OTTApi
import ott.api.entities.epg.OTTEpgChannelItem

class TCHGetEpgChannelAssetsPagingUseCaseImpl(
        private val api: OTTApi
) : TCHGetEpgChannelAssetsPagingUseCase {

    /**
     * This size serves both as the Pager's page size and as the API limit, which keeps the two
     * equal. prefetchDistance 2 starts the next load when two items remain.
     */
    companion object { private const val PAGE_SIZE = 5 }
    override suspend fun invoke(moduleId: Int, dateTimeFrom: String, dateTimeTo: String): Flow<PagingData<OTTEpgChannelItem>> {
        return Pager(
                PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 2),
                pagingSourceFactory = { TCHEpgChannelAssetsPagingSource(
                        api,
                        moduleId,
                        dateTimeFrom,
                        dateTimeTo,
                        PAGE_SIZE
                )}
        ).flow
    }
}
