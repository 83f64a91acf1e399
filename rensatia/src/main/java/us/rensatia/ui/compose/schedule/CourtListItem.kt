package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.graphics.Color

import ott.api.entities.tournament.Court
import ott.api.entities.tournament.OTTScheduleTournament

import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel

/**
 * Lazy list item rendering one tournament's courts, choosing the tablet or phone layout.
 */
private class CourtListItem(
    private val isTablet: Boolean,
    private val tournament: OTTScheduleTournament,
    private val courtList: List<Court>,
    private val onCourtClick: (String, List<Court>) -> Unit,
    private val badge: Triple<String,Color,Boolean>,
    private val viewModel: ScheduleTabsContainerViewModel,
    private val selectedDate: MutableLongState
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override operator fun invoke(itemScope: LazyItemScope) {
        // Both branches pass the same arguments; only the composable differs.
        if (isTablet) {
            PlusCourtItemTablet(
                tournament = tournament.name ?: "",
                date = readSelectedDate(selectedDate),
                courtList = courtList,
                onCourtClick = onCourtClick,
                badge = badge,
                courtNotDetectedTitle = viewModel.courtNotDetectedTitle,
                viewMatchesButtonTitle = viewModel.viewMatchesButtonTitle
            )
        } else {
            PlusCourtItem(
                tournament = tournament.name ?: "",
                date = readSelectedDate(selectedDate),
                courtList = courtList,
                onCourtClick = onCourtClick,
                badge = badge,
                courtNotDetectedTitle = viewModel.courtNotDetectedTitle,
                viewMatchesButtonTitle = viewModel.viewMatchesButtonTitle
            )
        }
    }
}
