/*
 * Declares a use case that streams a module's contents as paged data.
 */
package us.rensatia.domain.contentpage

import androidx.paging.PagingData

import kotlinx.coroutines.flow.Flow

import ott.api.entities.module.OTTModuleContent

interface TCHGetModuleContentsPagingUseCase {
    suspend operator fun invoke(moduleId: Int): Flow<PagingData<OTTModuleContent>>
}
