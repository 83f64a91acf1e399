/*
 * Fetches consents from the API on the first call and keeps a successful list in memory, so later
 * calls return it without calling the API again.
 */
package us.rensatia.domain.register

import ott.api.OTTApi
import ott.api.entities.OTTConsent

internal class TCHGetConsentsUseCaseImpl(
    private val api: OTTApi
) : TCHGetConsentsUseCase {

    private var consents: List<OTTConsent>? = null
    override suspend fun invoke(): Result<List<OTTConsent>> {
        val cachedConsents = consents;
        if (cachedConsents != null) {
            return Result.success(cachedConsents)
        }

        // A failure is returned as is and leaves the cache null, so the next call retries the API.
        return api.getConsents()
            .onSuccess {
                consents = it
            }
    }
}
