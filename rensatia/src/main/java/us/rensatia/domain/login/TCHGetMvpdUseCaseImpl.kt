/*
 * Fetches the MVPD provider list by handing the call straight to the API's mvpd method.
 */
package us.rensatia.domain.login

import ott.api.OTTApi
import ott.api.entities.OTTMvpdProvidersResponse

class TCHGetMvpdUseCaseImpl(private val api: OTTApi) : TCHGetMvpdUseCase {

  override suspend fun invoke(): Result<OTTMvpdProvidersResponse> {
    return api.mvpd()
  }
}
