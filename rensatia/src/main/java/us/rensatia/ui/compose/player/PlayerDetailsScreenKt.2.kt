package us.rensatia.ui.compose.player

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.entities.epg.OTTEpgChannelItem

import us.rensatia.presentation.viewmodels.player.TCHPlayerDetailsViewModel
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.appearance.colors.white

@Composable
private fun CurrentChannelMetadata(
    item: OTTEpgChannelItem,
    model: TCHPlayerDetailsViewModel,
) {
    // A missing alternative title or description becomes an empty string, so the metadata block
    // still renders.
    val title = item.alternativeTitle.orEmpty()
    val description = item.alternativeDescription.orEmpty()

    // DateTime.parse reads item.start and item.end as ISO-8601 text; a null, empty or malformed
    // value throws here and the whole composable fails, so both fields must always hold a
    // parseable timestamp.
    val startDateTimeFixed = DateTime.parse(item.start)
    val endDateTimeFixed = DateTime.parse(item.end)

    // The parsed instant keeps the offset it was sent with, so it is moved to the device's default
    // zone before formatting; without this the times would show in the feed's zone.
    val startFormatted = startDateTimeFixed
        .withZone(DateTimeZone.getDefault())
        .toString("h:mm a")
    val endFormatted = endDateTimeFixed
        .withZone(DateTimeZone.getDefault())
        .toString("h:mm a")
    // Uppercasing turns the locale's am/pm marker into capitals, e.g. 9:05 pm becomes 9:05 PM,
    // matching the uppercased live badge.
    val startUpper = startFormatted.uppercase()
    val endUpper = endFormatted.uppercase()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The Canvas draws nothing itself; the 10dp circular lightGreen background is the
                // whole live dot.
                Canvas(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            color = lightGreen,
                            shape = CircleShape,
                        ),
                    onDraw = {},
                )

                Spacer(modifier = Modifier.width(6.dp))

                Text(
                    modifier = Modifier,
                    text = model.liveBadgeTitle.uppercase(),
                    letterSpacing = 0.6.sp,
                    style = TextStyle(
                        color = white,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(700),
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = false,
                        ),
                    ),
                )

                Spacer(modifier = Modifier.width(11.dp))

                // The range is shown as start and end joined by an em dash, e.g. 9:00 PM — 10:30
                // PM, at 80% white.
                Text(
                    modifier = Modifier,
                    text = "$startUpper — $endUpper",
                    style = TextStyle(
                        color = Color(0xCCFFFFFF),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        platformStyle = PlatformTextStyle(
                            includeFontPadding = false,
                        ),
                    ),
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            ChannelItemMetadataMvpd(
                title,
                description,
                model.showMoreTitle,
                model.showLessTitle,
            )
        }

        // This 1dp full-width line sits outside the padded column, so it spans the screen edge to
        // edge.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    Color(0xFF555D5F),
                ),
        )
    }
}
