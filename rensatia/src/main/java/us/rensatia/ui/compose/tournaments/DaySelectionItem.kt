package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.joda.time.DateTime

import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentViewModel
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white

/**
 * One tab in the horizontal day row, keyed by its day label and its position in the viewModel's
 * tournamentDays entries.
 */
internal class DaySelectionItem(
    private val viewModel: TCHSingleTournamentViewModel,
    private val day: String,
    private val index: Int,
    private val date: String,
) {

    @Composable
    fun LazyItemScope.Content() {
        // Selection is matched by day label, not by index, so two days with the same label would
        // both show as selected.
        val selected = viewModel.selectedDate == day
        // Date of the following tournament day, if there is one
        val nextDate = viewModel.tournamentDays.entries.elementAtOrNull(index + 1)?.value

        // The handler is built fresh on each recomposition with the current nextDate, so a changed
        // day list is picked up.
        Box(
            modifier = Modifier
                .height(50.dp)
                .background(black)
                .clickable(
                    onClick = DaySelectionClick(
                        viewModel = viewModel,
                        day = day,
                        date = date,
                        nextDate = nextDate
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 16.dp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = day,
                    color = if (selected) white else fontsGray,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 12.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                )

                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = if (date.isNotBlank()) {
                        // A blank date shows an empty line instead of parsing, since Joda's parse
                        // fails on blank input; any other unparseable text still throws.
                        DateTime.parse(date).toString("MMM dd")
                    } else {
                        ""
                    },
                    color = fontsGray,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelMedium.copy(fontSize = 10.sp)
                )
            }

            // The underline is always laid out and only hidden by alpha, so tab height does not
            // shift when selection changes.
            Divider(
                modifier = Modifier
                    .width(60.dp)
                    .padding(horizontal = 1.dp)
                    .alpha(if (selected) 1F else 0F)
                    .align(Alignment.BottomCenter),
                color = orange,
                thickness = 3.dp
            )
        }
    }
}
