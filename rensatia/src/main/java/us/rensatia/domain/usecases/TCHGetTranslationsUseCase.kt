/*
 * Contract for loading the list of translations, wrapped in a Result.
 */
package us.rensatia.domain.usecases

import ott.api.entities.OTTTranslation

interface TCHGetTranslationsUseCase {
    suspend operator fun invoke(): Result<List<OTTTranslation>>
}
