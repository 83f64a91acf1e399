/*
 * Pages EPG content items for one module into the Paging library, requesting pageSize items per
 * numbered page. Exceptions, including a failed Result thrown by getOrThrow, come back as
 * LoadResult.Error.
 */
package us.rensatia.domain.contentpage

import androidx.paging.PagingSource
import androidx.paging.PagingState

import ott.api.OTTApi
import ott.api.entities.epg.OTTEpgChannelItem
import us.rensatia.domain.closestPageKey

class TCHEpgContentsPagingSource(
        private val api: OTTApi,
        private val moduleId: Int,
        private val pageSize: Int
): PagingSource<Int, OTTEpgChannelItem>() {
    override fun getRefreshKey(state: PagingState<Int, OTTEpgChannelItem>): Int? {
        return state.closestPageKey()
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTEpgChannelItem> {

        return try {
            // Start refresh at page 1 if undefined.
            val nextPage = params.key ?: 1
            val moduleResponse = api.getEpgContents(moduleId, pageSize, nextPage).getOrThrow()
            // Page 1 has no prevKey. nextKey is meta.currentPage + 1 unless the page is empty or
            // is meta.lastPage; for example, page 2 of 2 ends paging.
            LoadResult.Page(
                data = moduleResponse.data,
                prevKey = if (nextPage == 1) null else nextPage - 1,
                nextKey = if (moduleResponse.data.isNotEmpty() && nextPage != moduleResponse.meta.lastPage) moduleResponse.meta.currentPage + 1 else null
            )
        } catch (exception: Exception) {
            // The stack trace is printed before the error result is returned.
            exception.printStackTrace()
            return LoadResult.Error(exception)
        }
    }
}
