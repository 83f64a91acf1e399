/*
 * Passes the locale request straight to the API, with no caching or extra handling.
 */
package us.rensatia.domain.register

import ott.api.OTTApi
import ott.api.entities.OTTLocale

internal class TCHGetLocaleUseCaseImpl(
    private val api: OTTApi
) : TCHGetLocaleUseCase {
    override suspend fun invoke(): Result<OTTLocale> {
        return api.getLocale()
    }
}
