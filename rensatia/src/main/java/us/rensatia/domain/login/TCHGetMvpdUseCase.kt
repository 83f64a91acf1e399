/*
 * Contract for fetching the MVPD provider list as a Result.
 */
package us.rensatia.domain.login

import ott.api.entities.OTTMvpdProvidersResponse

interface TCHGetMvpdUseCase {
  suspend operator fun invoke(): Result<OTTMvpdProvidersResponse>
}
