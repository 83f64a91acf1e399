/*
 * Serves a content page's modules to the Paging library, fetching pageSize modules per request.
 * Pages are numbered from 1, and a missing key means page 1. Any failure from the API's Result
 * surfaces as LoadResult.Error.
 */
package us.rensatia.domain.contentpage

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ott.api.OTTApi
import ott.api.entities.module.OTTModule
import us.rensatia.domain.closestPageKey

class TCHModulesPagingSource(
    private val api: OTTApi,
    private val pageId: Int,
    private val pageSize: Int
) : PagingSource<Int, OTTModule>() {

  override fun getRefreshKey(state: PagingState<Int, OTTModule>): Int? {
    return state.closestPageKey()
  }

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTModule> {
    return try {
      val loadSize = params.loadSize
      val currentPage = params.key ?: 1
      val response = api.getModules(pageId, pageSize, currentPage).getOrThrow()

      // For example, page 1 has no previous key. With lastPage 4, page 2 gives a next key of 3,
      // and page 4 gives no next key.
      LoadResult.Page(
          data = response.data,
          prevKey = if (currentPage == 1) null else currentPage - 1,
          nextKey =
              if (response.data.isEmpty() || currentPage == response.meta.lastPage) null
              else response.meta.currentPage + 1)
    } catch (ex: Exception) {
      ex.printStackTrace()
      return LoadResult.Error(ex)
    }
  }
}
