/*
 * Reads the stored login token and asks the API for entitlement access with it. If there is no
 * usable token, it fails without calling the API.
 */
package us.rensatia.domain.register

import ott.api.OTTApi
import ott.api.OTTEntitlementResponse
import us.rensatia.core.storage.OTTKeyValueStore

internal class TCHGetEntitlementAccessUseCaseImpl(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore
) : TCHGetEntitlementAccessUseCase {

    override suspend fun invoke(offerId: String?): Result<OTTEntitlementResponse> {
        val token = keyValueStore.getString("ott_token")
        // A null, empty or whitespace-only token all count as not logged in.
        if (token.isNullOrBlank()) {
            return Result.failure(
                Exception("User is not logged in")
            )
        }

        // A null offer id is sent as an empty string.
        return api.getEntitlementAccess(token, offerId.orEmpty())
    }
}
