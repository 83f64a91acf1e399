/*
 * Keeps the navigation of the last successfully loaded portal and returns it while callers ask for
 * that same portal.
 */
package us.rensatia.domain.usecases

import ott.api.OTTApi
import ott.api.entities.OTTNavigation

class TCHGetNavigationConfigUseCaseImpl(
    private val api: OTTApi
) : TCHGetNavigationConfigUseCase {

    private var navigation: OTTNavigation? = null
    private var portal: String? = null

    override suspend fun invoke(portal: String?): Result<OTTNavigation> {
        if (navigation != null && this.portal == portal) return Result.success(navigation!!)
        else {
            // A null portal is sent as an empty string. Failed responses are returned without
            // being stored, so the next call tries again.
            val navigationResponse = api.getNavigation(portal.orEmpty())
            if (navigationResponse.isSuccess) {
                navigation = navigationResponse.getOrNull()
                this.portal = portal
            }
            return navigationResponse
        }
    }
}
