package us.rensatia.ui.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.entities.epg.OTTEpgChannelItem
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.custom.Badge

/**
 * Lays out the upcoming title chip followed by the local start and end time range.
 */
@Composable
private fun ChannelItemBadges(item: OTTEpgChannelItem, upcomingBadgeTitle: String) {
    Row(
        modifier = Modifier
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(18.dp, Alignment.Start),
    ) {
        // DateTime.parse reads ISO 8601 text and throws IllegalArgumentException on a null or
        // malformed value, so item.start and item.end must both be valid timestamps or composition
        // fails.
        val start = DateTime.parse(item.start)
        val end = DateTime.parse(item.end)

        // Converts to the device's default zone before formatting, so the badge shows local
        // wall-clock time whatever offset the source string carried; "h:mm a" gives e.g. "9:05
        // PM".
        val start_time = start
            .withZone(DateTimeZone.getDefault())
            .toString("h:mm a").uppercase()

        val end_time = end
            .withZone(DateTimeZone.getDefault())
            .toString("h:mm a").uppercase()

        Box(
            modifier = Modifier
                .background(Color(0xFF2C3A41), shape = RoundedCornerShape(8.dp))
        ) {
            Text(
                text = "$upcomingBadgeTitle".uppercase(),
                modifier = Modifier
                    .padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 6.dp)
                    .align(Alignment.Center),
                fontSize = 12.sp,
                style = MaterialTheme.typography.titleSmall,
                color = Color(0xFF989EA0),
            )
        }

        // fillMaxWidth lets the time range take the rest of the row after the chip.
        Text(
            text = "$start_time — $end_time",
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodySmall,
            color = white,
            textAlign = TextAlign.Start,
        )
    }
}

@Composable
private fun ChannelItemMetadataStateBadge(
    badge: PlayerDetailStateBadge?,
    eventStartTime: String,
    liveBadgeTitle: String = "",
    replayBadgeTitle: String = "",
) {
    Box(
        modifier = Modifier
            .padding(start = 0.dp, top = 6.dp, end = 12.dp, bottom = 0.dp)
            .background(
                Color(0xA6091209),
                shape = RoundedCornerShape(2.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // A null badge, or any value not listed, falls through to Unit, leaving only the empty
        // tinted box with its padding on screen.
        when (badge) {
            PlayerDetailStateBadge.REPLAY -> {
                Badge(
                    title = replayBadgeTitle.uppercase(),
                    textColor = Color.White,
                )
            }

            PlayerDetailStateBadge.LIVE -> {
                Badge(
                    title = liveBadgeTitle.uppercase(),
                    textColor = Color.White,
                    isLive = true,
                )
            }

            // Upcoming events show their start time in place of a fixed title, so eventStartTime
            // must be a value formatTime accepts.
            PlayerDetailStateBadge.UPCOMING -> {
                Badge(
                    title = formatTime(eventStartTime).uppercase(),
                    textColor = Color.White,
                )
            }

            else -> Unit
        }
    }
}
