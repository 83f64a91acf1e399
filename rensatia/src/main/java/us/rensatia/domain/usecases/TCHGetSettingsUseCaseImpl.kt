/*
 * Loads settings from the API until one call succeeds, then serves the stored copy. A failed load
 * stores nothing, so the next call tries again.
 */
package us.rensatia.domain.usecases

import ott.api.OTTApi
import ott.api.entities.settings.OTTSettings

class TCHGetSettingsUseCaseImpl(
    private val api: OTTApi
) : TCHGetSettingsUseCase {

    private var settings: OTTSettings? = null

    override suspend fun invoke(): Result<OTTSettings> {
        if (settings != null) return Result.success(settings!!)
        else {
            val settingsResponse = api.getSettings()
            if (settingsResponse.isSuccess) {
                settings = settingsResponse.getOrNull()
            }
            return settingsResponse
        }
    }
}
