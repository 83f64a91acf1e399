package us.rensatia.ui.compose.schedule

import us.rensatia.presentation.viewmodels.schedule.TCHScheduleViewMatchesViewModel

/**
 * Wraps the back action as a plain function object so it can be passed as onClick.
 */
class BackButtonClick(
    private val viewModel: TCHScheduleViewMatchesViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onBackClick()
    }
}
