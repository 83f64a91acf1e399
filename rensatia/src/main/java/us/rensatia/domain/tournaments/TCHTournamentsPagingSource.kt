/*
 * Pages through tournaments for the Paging library, one 1-based page per load, filtered by
 * parentsOnly, an optional category and status. Any failure becomes an error result.
 */
package us.rensatia.domain.tournaments

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ott.api.OTTApi
import ott.api.entities.tournament.OTTTournament
import us.rensatia.domain.closestPageKey

class TCHTournamentsPagingSource(
    private val api: OTTApi,
    private val parentsOnly: Int,
    private val categoryId: String?,
    private val status: String,
    private val  pageSize: Int
) : PagingSource<Int, OTTTournament>() {
    override fun getRefreshKey(state: PagingState<Int, OTTTournament>) = state.closestPageKey()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTTournament> {
        return try {
            val page = params.key ?: 1
            // getOrThrow turns a failed Result into an exception, which the catch below reports as
            // LoadResult.Error.
            val response = api.tournaments(parentsOnly, categoryId, status, page, pageSize).getOrThrow()
            // The next key is meta.currentPage + 1, not page + 1. With lastPage 4, loading page 4
            // ends paging, and page 1 yields 2.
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
