/*
 * Logs out on the server with the stored token, then clears the locally stored credentials.
 */
package us.rensatia.domain.user

import ott.api.OTTApi
import us.rensatia.core.storage.OTTKeyValueStore

class TCHLogoutUseCaseImpl(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore
) : TCHLogoutUseCase
{
    override suspend fun invoke(): Result<Unit> {
        val authToken = keyValueStore.getString("ott_token")

        if (authToken.isNullOrBlank()){
            return Result.failure(Exception("User is not logged in"))
        }

        val response = api.logout(authToken)

        // Credentials are blanked only on success, so a failed logout leaves the user logged in
        // locally; the Result is returned either way.
        return response.onSuccess {
            keyValueStore.putString("ott_token", "")
            keyValueStore.putString("cleeng_user_id", "")
        }
    }
}
