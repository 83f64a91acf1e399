/*
 * Implements the search contract by handing all four arguments, in order and unchanged, to the
 * API's search call.
 */
package us.rensatia.domain.search

import ott.api.OTTApi
import ott.api.entities.search.OTTSearchData

class TCHGetSearchContentUseCaseImpl(
    private val api: OTTApi
) : TCHGetSearchContentUseCase {

    override suspend fun invoke(
        searchText: String,
        language: String,
        limit: Int?,
        page: Int?
    ): Result<OTTSearchData> {
        // Null limit or page values are forwarded as they are, and the API's Result is returned as
        // is.
        return api.getSearchContent(
            searchText,
            language,
            limit,
            page)
    }
}
