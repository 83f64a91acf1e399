/*
 * Declares a use case that streams paged EPG content items for one module.
 */
package us.rensatia.domain.contentpage

import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.entities.epg.OTTEpgChannelItem

interface TCHGetEpgContentsPagingUseCase {
    suspend operator fun invoke(moduleId: Int): Flow<PagingData<OTTEpgChannelItem>>
}
