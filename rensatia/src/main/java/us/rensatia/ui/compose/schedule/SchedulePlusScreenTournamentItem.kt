package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ott.api.entities.tournament.OTTScheduleTournament

import us.rensatia.R
import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.white

/**
 * This item is not a composable function. It captures its inputs when built and is rendered by
 * calling invoke from inside a lazy list item. The itemScope parameter is not used by the body.
 */
internal class SchedulePlusScreenTournamentItem(
    private val tournament: OTTScheduleTournament,
    private val isTablet: Boolean,
    private val viewModel: ScheduleTabsContainerViewModel,
    private val onTournamentClick: (Int) -> Unit,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Tournaments with a null or empty courts list render nothing at all, not even the name
        // header.
        if (!tournament.courts.isNullOrEmpty()) {
            if (isTablet) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A null name shows as an empty string, so the header row still takes up space
                    // with its 16dp top padding.
                    Text(
                        text = tournament.name ?: "",
                        modifier = Modifier
                            .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 0.dp)
                            .wrapContentWidth(Alignment.Start)
                            .align(Alignment.CenterStart),
                        color = white,
                        style = MaterialTheme.typography.titleMedium.copy(fontSize = 20.sp),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Aligned CenterEnd in the same Box as the name, so the two overlap when the
                    // name is long. The name's single line and ellipsis only cut it at the Box
                    // width, not at the link's start.
                    Text(
                        text = viewModel.viewTournamentLinkTitle,
                        modifier = Modifier
                            .padding(top = 16.dp, start = 16.dp, end = 72.dp, bottom = 0.dp)
                            .wrapContentWidth(Alignment.Start)
                            .align(Alignment.CenterEnd)
                            .clickable(onClick = {
                                onTournamentClick(tournament.id)
                            }),
                        color = fontsGray,
                        style = MaterialTheme.typography.titleMedium.copy(fontSize = 20.sp),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Drawn after the two texts, so the arrow sits on top of the link title at
                    // CenterEnd. The link's 72dp end padding keeps its text clear of the arrow.
                    // Shrinking that padding lets the title run under the arrow.
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.CenterEnd)
                            .padding(top = 16.dp, end = 20.dp)
                    ) {
                        // The modifier order matters. The border is drawn first, then 2dp of
                        // padding, then the rounded background, then inner padding around the
                        // icon. This leaves a transparent 2dp ring between the border and the
                        // fill. The background uses alpha 0x1A (about 10%) and the border uses
                        // 0x4D (about 30%).
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_right),
                            contentDescription = "arrow right",
                            modifier = Modifier
                                .clickable(onClick = {
                                    onTournamentClick(tournament.id)
                                })
                                .border(
                                    2.dp,
                                    Color(0x4DFFFFFF),
                                    shape = RoundedCornerShape(50.dp)
                                )
                                .padding(2.dp)
                                .background(
                                    Color(0x1A091209),
                                    shape = RoundedCornerShape(50.dp)
                                )
                                .padding(
                                    start = 7.dp, top = 4.dp, end = 7.dp, bottom = 4.dp
                                )
                                .align(Alignment.CenterEnd),
                            contentScale = ContentScale.None
                        )
                    }
                }
            } else {
                // The phone layout puts the name and arrow in a Row, with the arrow right after
                // the name rather than pinned to the end. There is no "view tournament" link text
                // here; the arrow is the only way to open the tournament.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The name has no weight, so a long name can take the full row width and push
                    // the arrow out. maxLines = 2 with ellipsis limits how tall that can get.
                    Text(
                        text = tournament.name ?: "",
                        modifier = Modifier
                            .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 0.dp)
                            .wrapContentWidth(Alignment.Start),
                        color = white,
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    Box(
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(top = 16.dp),
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_arrow_right),
                            contentDescription = "arrow right",
                            modifier = Modifier
                                .clickable(onClick = {
                                    onTournamentClick(tournament.id)
                                })
                                .border(2.dp, Color(0x4DFFFFFF), shape = RoundedCornerShape(50.dp))
                                .padding(2.dp)
                                .background(Color(0x1A091209), shape = RoundedCornerShape(50.dp))
                                .padding(start = 7.dp, top = 4.dp, end = 7.dp, bottom = 4.dp),
                            contentScale = ContentScale.None
                        )
                    }
                }
            }
        }
    }
}
