/*
 * Declares fetching the modules of a page by its page id.
 */
package us.rensatia.domain.contentpage

import ott.api.entities.module.OTTModuleResponse

interface TCHGetModulesUseCase {
    suspend operator fun invoke(pageId: Int): Result<OTTModuleResponse>
}
