/*
 * Contract for loading the user's profile, optionally from memory.
 */
package us.rensatia.domain.user

import ott.api.entities.OTTProfile

interface TCHGetProfileUseCase {
    suspend operator fun invoke(useCached: Boolean): Result<OTTProfile>
}
