/*
 * Fetches landing page data straight from the API on every call, with no caching.
 */
package us.rensatia.domain.usecases

import ott.api.OTTApi
import ott.api.entities.landingpage.OTTLandingPageData

class TCHGetLandingPageUseCaseImpl(
    private val api: OTTApi
) : TCHGetLandingPageUseCase {
    override suspend fun invoke(contentId: Int): Result<OTTLandingPageData> = api.landingPage(contentId)
}
