/*
 * Sends the three profile fields as a map body to the API with the stored token, returning the
 * API's Result as is.
 */
package us.rensatia.domain.user

import ott.api.OTTApi
import us.rensatia.core.storage.OTTKeyValueStore

class TCHEditProfileUseCaseImpl(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore
) : TCHEditProfileUseCase
{
    override suspend fun invoke(
        firstName: String,
        lastName: String,
        zipCode: String
    ): Result<Unit> {

        val params = mapOf(
            "firstName" to firstName,
            "lastName" to lastName,
            "zipCode" to zipCode
        )
        val authToken = keyValueStore.getString("ott_token")

        // A missing or blank token counts as logged out, so no request is sent.
        if (authToken.isNullOrBlank()) {
            return Result.failure(Exception("User is not logged in"))
        }
        return api.editProfile(token = authToken, body = params)
    }

}
