/*
 * Wraps TCHEpgContentsPagingSource in a Pager and creates a new source on every refresh, so
 * invalidated data reloads from the API.
 */
package us.rensatia.domain.contentpage

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.OTTApi
import ott.api.entities.epg.OTTEpgChannelItem

class TCHGetEpgContentsPagingUseCaseImpl(
        private val api: OTTApi
) : TCHGetEpgContentsPagingUseCase {

    /**
     * Ten items per page are passed to the source as the API limit. prefetchDistance 2 starts the
     * next load two items before the end.
     */
    companion object { private const val PAGE_SIZE = 10 }
    override suspend fun invoke(moduleId: Int): Flow<PagingData<OTTEpgChannelItem>> {
        return Pager(
                PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 2),
                pagingSourceFactory = { TCHEpgContentsPagingSource(
                        api,
                        moduleId,
                        PAGE_SIZE
                )}
        ).flow
    }
}
