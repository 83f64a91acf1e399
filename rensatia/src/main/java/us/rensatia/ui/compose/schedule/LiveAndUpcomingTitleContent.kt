package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import us.rensatia.presentation.viewmodels.schedule.TCHScheduleViewMatchesViewModel
import us.rensatia.ui.appearance.colors.white

/**
 * Section title placed above the live and upcoming court items in the lazy list.
 */
class LiveAndUpcomingTitleContent(
    private val viewModel: TCHScheduleViewMatchesViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // The title uses the same 16.dp side and top padding as the header, is capped at two lines
        // and ends in an ellipsis.
        Text(
            text = viewModel.liveAndUpcomingTitle,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth(),
            color = white,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
