package us.rensatia.ui.compose.tournaments

import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentViewModel

/**
 * Click handler for one tournament day; as a class rather than a lambda, it carries its day, date
 * and next date as fields.
 */
internal class DaySelectionClick(
    private val viewModel: TCHSingleTournamentViewModel,
    private val day: String,
    private val date: String,
    private val nextDate: String?,
) : () -> Unit {
    override fun invoke() {
        // Marks the day as selected before loading, so the tab highlights match the content being
        // requested.
        viewModel.selectedDate = day
        viewModel.loadTournamentContent(date, nextDate)
    }
}
