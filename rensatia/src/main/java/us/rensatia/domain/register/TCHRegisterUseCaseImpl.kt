/*
 * Builds a registration map from the form fields and consent flags and sends it to the API with a
 * device name. On success it stores the returned token under the key the entitlement use case
 * reads, and on failure it passes the API's exception on.
 */
package us.rensatia.domain.register

import android.os.Build
import ott.api.OTTApi
import us.rensatia.core.storage.OTTKeyValueStore

internal class TCHRegisterUseCaseImpl(
    private val api: OTTApi,
    private val keyValueStore: OTTKeyValueStore
) : TCHRegisterUseCase {
    override suspend fun invoke(
        email: String?,
        password: String?,
        locale: String?,
        country: String?,
        currency: String?,
        termsChecked: Boolean?,
        broadcasterMarketingChecked: Boolean?
    ): Result<Unit> {
        // A null flag adds no entry. For example, termsChecked=true with a null marketing flag
        // gives one "terms" entry whose state is "accepted".
        val consents: MutableList<Map<String, String>> = arrayListOf()
        if (termsChecked != null) {
            consents.add(
                mapOf(
                    "name" to "terms",
                    "version" to "1",
                    "state" to if (termsChecked) "accepted" else "declined",
                )
            )
        }
        if (broadcasterMarketingChecked != null) {
            consents.add(
                mapOf(
                    "name" to "broadcaster_marketing",
                    "version" to "1",
                    "state" to if (broadcasterMarketingChecked) "accepted" else "declined",
                )
            )
        }

        // Null fields stay in the map as null values, and the consents list may be empty.
        val registrationRequest = mapOf(
            "email" to email,
            "password" to password,
            "locale" to locale,
            "country" to country,
            "currency" to currency,
            "consents" to consents
        )

        val deviceName = "${Build.MANUFACTURER}-${Build.MODEL}"
        val response = api.register(registrationRequest, "10.0.1", deviceName)
        if (response.isSuccess) {
            val responseToken: String? = response.getOrThrow().token
            // A null token is stored as an empty string, which the entitlement use case rejects as
            // blank.
            keyValueStore.putString(key = "ott_token", value = responseToken ?: "");
            return Result.success(Unit);
        }
        return Result.failure(response.exceptionOrNull()!!)
    }
}
