/*
 * Serves one module's contents to the Paging library, with pages numbered from 1 and a missing key
 * meaning page 1. Each load unwraps the API Result, so a failed call becomes LoadResult.Error.
 * Refresh resumes from closestPageKey.
 */
package us.rensatia.domain.contentpage

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ott.api.OTTApi
import ott.api.entities.module.OTTModuleContent
import us.rensatia.domain.closestPageKey

class TCHModuleContentsPagingSource(
    private val api: OTTApi,
    private val moduleId: Int,
    private val pageSize: Int
) : PagingSource<Int, OTTModuleContent>() {

  override fun getRefreshKey(state: PagingState<Int, OTTModuleContent>): Int? {
    return state.closestPageKey()
  }

  override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OTTModuleContent> {
    return try {
      val currentPage = params.key ?: 1
      val response = api.getModuleContents(moduleId, pageSize, currentPage).getOrThrow()

      // Paging stops on an empty page or when the requested page equals meta.lastPage. For
      // example, page 3 of 3 has no next key, and page 2 of 3 gives 3.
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
