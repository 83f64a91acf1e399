/*
 * Fetches schedule tournaments one page at a time for a fixed module, language and date-time
 * window, maps the page metadata to previous and next keys, and turns any exception into an error
 * result.
 */
package us.rensatia.domain.schedule

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ott.api.OTTApi
import ott.api.entities.tournament.OTTScheduleTournament
import us.rensatia.domain.closestPageKey

class TCHSchedulePlusContentPagingSource(
    private val api:OTTApi,
    private val moduleId: Int,
    private val language:String,
    private val dateTimeFrom:String,
    private val dateTimeTo:String,
    private val pageSize: Int
) : PagingSource<Int, OTTScheduleTournament>() {

    /**
     * Returns the page number of the page closest to the anchor position, so a refresh asks for that page.
     */
    override fun getRefreshKey(state: PagingState<Int, OTTScheduleTournament>): Int? = state.closestPageKey()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTScheduleTournament> {
        return try {
            // The first load has no key, so it requests page 1.
            val pageIndex = params.key ?: 1

            val data =
                api.getSchedulePlusContent(moduleId, language, dateTimeFrom = dateTimeFrom,dateTimeTo = dateTimeTo, page = pageIndex, limit = pageSize).getOrThrow()


            // With lastPage 4: page 1 gives prevKey null and nextKey currentPage + 1, and page 4
            // gives nextKey null, as does any empty page.
            LoadResult.Page(
                data = data.data,
                prevKey = if (pageIndex == 1)null else pageIndex.minus(1),
                nextKey = if (data.data.isNotEmpty() && pageIndex != data.meta.lastPage) data.meta.currentPage + 1 else null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
