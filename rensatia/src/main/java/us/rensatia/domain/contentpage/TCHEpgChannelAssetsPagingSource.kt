/*
 * Pages EPG channel items for one module and time window into the Paging library. load fetches one
 * numbered API page, and a failed Result or a thrown exception becomes LoadResult.Error.
 */
package us.rensatia.domain.contentpage

import androidx.paging.PagingSource
import androidx.paging.PagingState

import ott.api.OTTApi
import ott.api.entities.epg.OTTEpgChannelItem
import us.rensatia.domain.closestPageKey

class TCHEpgChannelAssetsPagingSource(
        private val api: OTTApi,
        private val moduleId: Int,
        private val dateTimeFrom: String,
        private val dateTimeTo: String,
        private val pageSize: Int
): PagingSource<Int, OTTEpgChannelItem>() {
    /**
     * On refresh, loading restarts near the page the user last viewed.
     */
    override fun getRefreshKey(state: PagingState<Int, OTTEpgChannelItem>): Int? {
        return state.closestPageKey()
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTEpgChannelItem> {

        return try {
            // Start refresh at page 1 if undefined.
            val nextPage = params.key ?: 1
            val moduleResponse = api.getEpgChannelAssets(moduleId, dateTimeFrom, dateTimeTo, pageSize, nextPage).getOrThrow()
            // With lastPage 5, page 3 gives keys 2 and 4. Page 5, or an empty page, sets nextKey
            // to null so appending stops.
            LoadResult.Page(
                data = moduleResponse.data,
                prevKey = if (nextPage == 1) null else nextPage - 1,
                nextKey = if (moduleResponse.data.isNotEmpty() && nextPage != moduleResponse.meta.lastPage) moduleResponse.meta.currentPage + 1 else null
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
            return LoadResult.Error(exception)
        }
    }
}
