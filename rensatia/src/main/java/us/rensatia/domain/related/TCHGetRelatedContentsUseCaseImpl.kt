/*
 * Builds a Pager that fetches related contents for one id, using the caller's limit as the page
 * size and loading two items ahead of the edge.
 */
package us.rensatia.domain.related

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import ott.api.OTTApi
import ott.api.entities.content.OTTContent

class TCHGetRelatedContentsUseCaseImpl(
    private val api: OTTApi
) : TCHGetRelatedContentsUseCase {

    /**
     * The factory builds a new paging source each time the previous one is invalidated.
     */
    override suspend fun invoke(contentId: Int, limit: Int): Flow<PagingData<OTTContent>> = Pager(
        config = PagingConfig(pageSize = limit, prefetchDistance = 2),
        pagingSourceFactory = { TCHRelatedContentsPagingSource(api, contentId, limit) }
    ).flow
}
