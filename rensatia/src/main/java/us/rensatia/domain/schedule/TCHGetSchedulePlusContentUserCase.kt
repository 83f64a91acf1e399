/*
 * Declares the contract for a paged stream of schedule tournaments for one module, language and
 * date-time window.
 */
package us.rensatia.domain.schedule

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import ott.api.entities.tournament.OTTScheduleTournament

interface TCHGetSchedulePlusContentUserCase {

    suspend operator fun invoke(moduleId: Int, language:String,dateTimeFrom:String,dateTimeTo:String,limit:Int): Flow<PagingData<OTTScheduleTournament>>
}
