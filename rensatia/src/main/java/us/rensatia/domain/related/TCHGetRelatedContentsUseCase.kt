/*
 * Declares the contract for a paged stream of contents related to one content id.
 */
package us.rensatia.domain.related

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import ott.api.entities.content.OTTContent

interface TCHGetRelatedContentsUseCase {
    suspend operator fun invoke(contentId: Int, limit: Int): Flow<PagingData<OTTContent>>
}
