/*
 * Contract for fetching the navigation configuration for an optional portal.
 */
package us.rensatia.domain.usecases

import ott.api.entities.OTTNavigation

interface TCHGetNavigationConfigUseCase {
    suspend operator fun invoke(portal: String?): Result<OTTNavigation>
}
