/*
 * Loads translations from the API until one call succeeds, then returns the stored list on every
 * later call.
 */
package us.rensatia.domain.usecases

import ott.api.OTTApi
import ott.api.entities.OTTTranslation

class TCHGetTranslationsUseCaseImpl(
    private val api: OTTApi
): TCHGetTranslationsUseCase {

    private var translations: List<OTTTranslation>? = null
    override suspend fun invoke(): Result<List<OTTTranslation>> {
        if (translations != null) return Result.success(translations!!)
        else {
            val translationsResponse = api.getTranslations()
            // Only successes are stored, so after an error the next call fetches again. An empty
            // list is stored too.
            if (translationsResponse.isSuccess) {
                translations = translationsResponse.getOrNull()
            }
            return translationsResponse
        }
    }
}
