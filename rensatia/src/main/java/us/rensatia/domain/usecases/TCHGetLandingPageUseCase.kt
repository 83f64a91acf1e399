/*
 * Contract for fetching landing page data for one content id.
 */
package us.rensatia.domain.usecases

import ott.api.entities.landingpage.OTTLandingPageData

interface TCHGetLandingPageUseCase {
    suspend operator fun invoke(contentId: Int): Result<OTTLandingPageData>
}
