/*
 * Fetches a content page by passing the id to OTTApi.getPage and returning its Result unchanged.
 */
package us.rensatia.domain.contentpage

import ott.api.OTTApi
import ott.api.entities.page.OTTPage

class TCHGetContentPageUseCaseImpl(
        private val api: OTTApi
) : TCHGetContentPageUseCase {
    override suspend fun invoke(pageId: Int): Result<OTTPage> {
        return api.getPage(pageId)
    }
}
