package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import us.rensatia.presentation.viewmodels.schedule.TCHScheduleViewMatchesViewModel
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.custom.TCHBackButton

/**
 * Header row of the schedule list: back button, court name, then tournament line, stacked in that
 * order.
 */
class ScheduleHeaderContent(
    private val viewModel: TCHScheduleViewMatchesViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope
    ) {

        // Leaves 32.dp of space above the back button at the top of the list item.
        Spacer(modifier = Modifier.height(32.dp))

        TCHBackButton(
            viewModel.backButtonLabel,
            onClick = BackButtonClick(viewModel),
            modifier = Modifier.padding(start = 16.dp)
        )

        // The court name has no maxLines or overflow set, so a long name wraps over as many lines
        // as it needs.
        Text(
            text = viewModel.courtName,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .fillMaxWidth(),
            color = white,
            style = MaterialTheme.typography.titleSmall.copy(fontSize = 18.sp),
            textAlign = TextAlign.Start,
        )

        // Joins tournament name and date with " | "; over two lines the text is cut with an
        // ellipsis.
        Text(
            text = "${viewModel.tournamentName} | ${viewModel.tournamentDate}",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            color = fontsGray,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 18.sp)
        )
    }
}
