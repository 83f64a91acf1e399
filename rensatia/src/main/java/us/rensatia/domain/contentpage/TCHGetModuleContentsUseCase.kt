/*
 * Declares fetching one page of a module's contents, with limit and page both optional.
 */
package us.rensatia.domain.contentpage

import ott.api.entities.module.OTTModuleContentsResponse

interface TCHGetModuleContentsUseCase {
    suspend operator fun invoke(moduleId: Int, limit: Int?, page: Int?): Result<OTTModuleContentsResponse>
}
