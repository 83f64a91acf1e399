/*
 * Reports logged in whenever a non-blank token is stored; it never calls the API and never returns
 * failure.
 */
package us.rensatia.domain.user

import ott.api.OTTApi
import us.rensatia.core.storage.OTTKeyValueStore

class TCHIsUserLoggedInUseCaseImpl(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore
): TCHIsUserLoggedInUseCase {
    override suspend fun invoke(): Result<Boolean> {

        val authToken = keyValueStore.getString("ott_token")

        return Result.success(!authToken.isNullOrBlank())
    }
}
