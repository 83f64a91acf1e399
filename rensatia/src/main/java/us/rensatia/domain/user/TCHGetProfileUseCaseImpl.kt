/*
 * Loads the user's profile with the stored token and keeps the last success in memory; each
 * successful fetch also stores the profile id as the user id.
 */
package us.rensatia.domain.user

import ott.api.OTTApi
import ott.api.entities.OTTProfile
import us.rensatia.core.storage.OTTKeyValueStore

class TCHGetProfileUseCaseImpl(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore
) : TCHGetProfileUseCase {

    private var cachedProfile: OTTProfile? = null

    override suspend fun invoke(useCached: Boolean): Result<OTTProfile> {

        val token = keyValueStore.getString("ott_token")
        val cachedUser = cachedProfile

        // Checked before the cache, so once the token is cleared any cached profile is dropped
        // too.
        if (token.isNullOrBlank()) {

            cachedProfile = null
            return Result.failure(Exception("User is not logged in"))
        }

        if (useCached && cachedUser != null) {
            return Result.success(cachedUser)
        }

        val response = api.profile(token)

        response.onSuccess { userProfile ->
            cachedProfile = userProfile
            keyValueStore.putString("cleeng_user_id", userProfile.id.toString())
        }.onFailure {
            it.printStackTrace()

            // With useCached false a failed fetch logs the user out, and the blanked token then
            // fails the next call's check.
            if (!useCached) {
                cachedProfile = null
                keyValueStore.putString("ott_token", "")
                keyValueStore.putString("cleeng_user_id", "")
            }
        }

        return response
    }

}
