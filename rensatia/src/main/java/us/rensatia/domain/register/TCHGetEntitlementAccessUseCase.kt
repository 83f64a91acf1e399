/*
 * Declares fetching entitlement access for an optional offer id.
 */
package us.rensatia.domain.register

import ott.api.OTTEntitlementResponse

interface TCHGetEntitlementAccessUseCase {
    suspend operator fun invoke(offerId: String?): Result<OTTEntitlementResponse>
}
