/*
 * Fetches the modules of one content page in a single call, always passing 25 as the API's second
 * argument.
 */
package us.rensatia.domain.contentpage

import ott.api.OTTApi
import ott.api.entities.module.OTTModuleResponse

class TCHGetModulesUseCaseImpl(private val api: OTTApi) : TCHGetModulesUseCase {

  override suspend fun invoke(pageId: Int): Result<OTTModuleResponse> {
    return api.getModules(pageId, 25)
  }
}
