package us.rensatia.ui.compose.schedule

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import us.rensatia.isTablet
import us.rensatia.presentation.viewmodels.schedule.TCHScheduleViewMatchesViewModel
import us.rensatia.ui.elements.models.CourtItem

/**
 * One court row in the replay section; its body is the same as LiveCourtItemContent's.
 */
class ReplayCourtItemContent(
    private val context: Context,
    private val courtItem: CourtItem,
    private val onLiveEventClick: (Int) -> Unit,
    private val formatTime: (String) -> String,
    private val viewModel: TCHScheduleViewMatchesViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // Device type is read on every composition and chooses between the tablet and phone
        // layouts.
        val isTablet = context.isTablet()
        if (isTablet) {
            CourtItemTablet(
                courtItem = courtItem,
                onLiveEventClick = onLiveEventClick,
                formatTime = formatTime,
                liveBadgeTitle = viewModel.liveBadgeTitle,
                replayTitle = viewModel.replayTitle,
                watchNowButtonTitle = viewModel.watchNowButtonTitle,
                viewDetailsButtonTitle = viewModel.viewDetailsButtonTitle,
            )
        } else {
            CourtItem(
                courtItem = courtItem,
                onLiveEventClick = onLiveEventClick,
                formatTime = formatTime,
                liveBadgeTitle = viewModel.liveBadgeTitle,
                replayTitle = viewModel.replayTitle,
                watchNowButtonTitle = viewModel.watchNowButtonTitle,
                viewDetailsButtonTitle = viewModel.viewDetailsButtonTitle,
            )
        }
    }
}
