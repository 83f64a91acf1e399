/*
 * Fetches the user's sessions with the stored token, returning the API's Result unchanged; a
 * missing or blank token fails without a request.
 */
package us.rensatia.domain.user

import ott.api.OTTApi
import ott.api.entities.OTTUserSessions
import us.rensatia.core.storage.OTTKeyValueStore

class TCHGetSessionUseCaseImpl(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore
): TCHGetSessionUseCase {
    override suspend fun invoke(): Result<OTTUserSessions> {

        val authToken = keyValueStore.getString("ott_token")

        if (authToken.isNullOrBlank()){
            return Result.failure(Exception("Delete session failed"))
        }
        return api.getSessions(authToken)
    }
}
