package us.rensatia.ui.compose.schedule

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import us.rensatia.isTablet
import us.rensatia.presentation.viewmodels.schedule.TCHScheduleViewMatchesViewModel
import us.rensatia.ui.elements.models.CourtItem

/**
 * One court row in the live section; everything shown on it is fixed when the instance is built.
 */
class LiveCourtItemContent(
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
        // Device type is read on every composition, so a changed context picks the matching
        // layout.
        val isTablet = context.isTablet()
        // Tablets get CourtItemTablet and other devices get CourtItem; both receive the same
        // arguments.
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
