/*
 * Wraps the schedule paging source in a Pager, passing the module, language and date-time window
 * through unchanged, using the limit as the page size and prefetching two items ahead.
 */
package us.rensatia.domain.schedule

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import ott.api.OTTApi
import ott.api.entities.tournament.OTTScheduleTournament

class TCHGetSchedulePlusContentUserCaseImpl(
    private val api:OTTApi
): TCHGetSchedulePlusContentUserCase {

    /**
     * Each invalidation builds a fresh source with the same arguments.
     */
    override suspend fun invoke(moduleId: Int, language:String,dateTimeFrom:String,dateTimeTo:String,limit:Int): Flow<PagingData<OTTScheduleTournament>>  = Pager(
        PagingConfig(pageSize = limit, prefetchDistance = 2),
    ) { TCHSchedulePlusContentPagingSource(api = api, moduleId,language,dateTimeFrom,dateTimeTo,pageSize = limit) }.flow
}
