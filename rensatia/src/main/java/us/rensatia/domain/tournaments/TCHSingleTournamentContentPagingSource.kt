/*
 * Pages through the search content of one tournament event for the Paging library. Each load
 * fetches one 1-based page using the constructor's filters and page size.
 */
package us.rensatia.domain.tournaments

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ott.api.OTTApi
import ott.api.entities.search.OTTSearch
import us.rensatia.domain.closestPageKey

class TCHSingleTournamentContentPagingSource(
    private val api: OTTApi,
    private val eventId: String,
    private val distributionType: String,
    private val status: String,
    private val language: String,
    private val pageSize: Int
) : PagingSource<Int, OTTSearch>() {

    override fun getRefreshKey(state: PagingState<Int, OTTSearch>) = state.closestPageKey()
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTSearch> {
        return try {
            val page = params.key ?: 1
            val response = api.singleTournamentContent(eventId, distributionType, status, language, pageSize, page).getOrThrow()
            // Page 1 has no previous key. The next key ends on an empty page or when page equals
            // meta.lastPage, so page 2 of 5 yields 3.
            LoadResult.Page(
                data = response.data,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.data.isEmpty() || page == response.meta.lastPage) null else response.meta.currentPage + 1
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

}
