/*
 * Supplies the Paging library with page-numbered search results, making one API call per load.
 * Each load turns the page key into a request with the fixed page size and unwraps the Result. It
 * reports any failure as LoadResult.Error, so the pager can surface it and retry.
 */
package us.rensatia.domain.search

import androidx.paging.PagingSource
import androidx.paging.PagingState

import ott.api.OTTApi
import ott.api.entities.search.OTTSearch
import us.rensatia.domain.closestPageKey

class TCHSearchContentPagingSource(
    private val api: OTTApi,
    private val searchText: String,
    private val language: String,
    private val pageSize: Int
) : PagingSource<Int, OTTSearch>() {

    /**
     * Returns the page number of the page closest to the anchor item position as the refresh key.
     */
    override fun getRefreshKey(state: PagingState<Int, OTTSearch>) = state.closestPageKey()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTSearch> {
        return try {
            // A null key means the first load, so numbering starts at 1 and prevKey stops there.
            val position = params.key ?: 1
            // getOrThrow turns a failed Result into an exception, which the catch below converts.
            val response = api.getSearchContent(
                searchText,
                language,
                pageSize,
                position
            ).getOrThrow()

            // Paging ends on an empty page or when the position equals meta.lastPage. For example,
            // page 3 of 5 gives prevKey 2 and nextKey 4.
            LoadResult.Page(
                data = response.data,
                prevKey = if (position == 1) null else position - 1,
                nextKey = if (response.data.isEmpty() || position == response.meta.lastPage) null else response.meta.currentPage + 1
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
