/*
 * Declares a suspending call that yields a locale or a failure.
 */
package us.rensatia.domain.register

import ott.api.entities.OTTLocale

interface TCHGetLocaleUseCase {
    suspend operator fun invoke(): Result<OTTLocale>
}
