/*
 * Reads the stored token and deletes sessions through the API, returning the API's Result
 * unchanged; a missing or blank token fails before any network call.
 */
package us.rensatia.domain.user

import ott.api.OTTApi
import us.rensatia.core.storage.OTTKeyValueStore

class TCHDeleteSessionUseCaseImpl(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore
) : TCHDeleteSessionUseCase {
    override suspend fun invoke(sessionIds: List<String>): Result<Unit> {

        val authToken = keyValueStore.getString("ott_token")

        if(authToken.isNullOrBlank()) {
            return Result.failure<Unit>(Exception("Delete session failed"))
        }
        // Covers both zero and one id: an empty list yields null below and fails, while a single
        // id goes to the single-session call.
        if (sessionIds.size <= 1){
            val sessionId = sessionIds.firstOrNull()

            if (sessionId == null){
                return Result.failure(Exception("Delete session failed"))
            }

            return api.deleteSession(
                sessionId = sessionId,
                token = authToken
            )
        }
        // Several ids are handled by the bulk endpoint, which only takes the token
        return api.deleteSessions(authToken)
    }
}
