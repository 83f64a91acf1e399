/*
 * Declares fetching one content page by id, with failures carried inside Result.
 */
package us.rensatia.domain.contentpage

import ott.api.entities.page.OTTPage

interface TCHGetContentPageUseCase {
    suspend operator fun invoke(pageId: Int): Result<OTTPage>
}
