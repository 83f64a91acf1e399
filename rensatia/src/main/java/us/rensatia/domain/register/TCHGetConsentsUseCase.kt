/*
 * Declares a suspending call that yields the consent list or a failure.
 */
package us.rensatia.domain.register

import ott.api.entities.OTTConsent

interface TCHGetConsentsUseCase {
    suspend operator fun invoke(): Result<List<OTTConsent>>
}
