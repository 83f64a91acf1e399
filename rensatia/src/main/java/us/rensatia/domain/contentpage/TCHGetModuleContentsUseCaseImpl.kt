/*
 * Fetches a module's contents by forwarding id, limit and page, nulls included, to
 * OTTApi.getModuleContents and returning its Result.
 */
package us.rensatia.domain.contentpage

import ott.api.OTTApi
import ott.api.entities.module.OTTModuleContentsResponse

class TCHGetModuleContentsUseCaseImpl(
        private val api: OTTApi
) : TCHGetModuleContentsUseCase {
    override suspend fun invoke(moduleId: Int, limit: Int?, page: Int?): Result<OTTModuleContentsResponse> {
        return api.getModuleContents(moduleId, limit, page)
    }
}
