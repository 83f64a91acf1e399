/*
 * Declares a use case that streams EPG channel items for a module and time window as paged data.
 */
package us.rensatia.domain.contentpage

import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.entities.epg.OTTEpgChannelItem

interface TCHGetEpgChannelAssetsPagingUseCase {
    suspend operator fun invoke(moduleId: Int, dateTimeFrom: String, dateTimeTo: String): Flow<PagingData<OTTEpgChannelItem>>
}
