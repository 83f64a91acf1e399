/*
 * Declares one suspend search call that yields a Result; limit and page may be null.
 */
package us.rensatia.domain.search

import ott.api.entities.search.OTTSearchData

interface TCHGetSearchContentUseCase {
    suspend operator fun invoke(
        searchText: String,
        language: String,
        limit: Int?,
        page: Int?
    ): Result<OTTSearchData>
}
