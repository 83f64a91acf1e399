/*
 * Contract for loading app settings, wrapped in a Result.
 */
package us.rensatia.domain.usecases

import ott.api.entities.settings.OTTSettings

interface TCHGetSettingsUseCase {
    suspend operator fun invoke(): Result<OTTSettings>
}
