/*
 * Exposes a module's contents as a Pager flow. Its factory builds a new
 * TCHModuleContentsPagingSource for each generation, using the module id and page size.
 */
package us.rensatia.domain.contentpage

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.OTTApi
import ott.api.entities.module.OTTModuleContent

class TCHGetModuleContentsPagingUseCaseImpl(
        private val api: OTTApi
) : TCHGetModuleContentsPagingUseCase {

    /**
     * Five items per page, shared between the Pager config and the source. prefetchDistance 2
     * requests more items when two remain unseen.
     */
    companion object { private const val PAGE_SIZE = 5 }
    override suspend fun invoke(moduleId: Int): Flow<PagingData<OTTModuleContent>> {
        return Pager(
                PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 2),
                pagingSourceFactory = { TCHModuleContentsPagingSource(
                        api,
                        moduleId,
                        PAGE_SIZE
                )}
        ).flow
    }
}
