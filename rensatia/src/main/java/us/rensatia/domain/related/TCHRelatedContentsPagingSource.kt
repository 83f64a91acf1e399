/*
 * Loads related contents page by page from the API, starting at page 1 and deriving the
 * neighbouring page keys from the response's page metadata; any exception becomes an error result
 * instead of being rethrown.
 */
package us.rensatia.domain.related

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ott.api.OTTApi
import ott.api.entities.content.OTTContent
import us.rensatia.domain.closestPageKey

class TCHRelatedContentsPagingSource(
    private val api: OTTApi,
    private val contentId: Int,
    private val pageSize: Int
) : PagingSource<Int, OTTContent>() {
    /**
     * Returns the page number of the page closest to the anchor item position, so a refresh
     * requests the page the user was viewing.
     */
    override fun getRefreshKey(state: PagingState<Int, OTTContent>): Int? = state.closestPageKey()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTContent> {
        return try {
            // A null key means the initial load, which always requests page 1.
            val pageIndex = params.key ?: 1
            val response = api.getRelatedContents(contentId, pageSize, pageIndex).getOrThrow()
            // Example with lastPage 5: page 3 gives prevKey 2 and nextKey currentPage + 1, while
            // an empty page or page 5 gives nextKey null and ends appending.
            LoadResult.Page(
                data = response.data,
                prevKey = if (pageIndex == 1) null else pageIndex.minus(1),
                nextKey = if (response.data.isEmpty().not() && pageIndex != response.meta.lastPage) response.meta.currentPage + 1 else null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
