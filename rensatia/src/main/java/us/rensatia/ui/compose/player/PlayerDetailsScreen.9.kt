package us.rensatia.ui.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import ott.api.entities.content.OTTContent
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.grayAlpha20
import us.rensatia.ui.appearance.colors.white

@Composable
private fun ChannelItemWatchNowBadge(
    onClick: () -> Unit,
    watchNowButtonTitle: String = "",
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        // The badge is pinned to the end of a full-width row, so it sits at the right edge in
        // left-to-right layouts.
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = gray,
                    shape = CircleShape,
                )
                .background(
                    color = grayAlpha20,
                    shape = CircleShape,
                )
                .align(Alignment.CenterEnd),
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        horizontal = 10.dp,
                        vertical = 5.dp,
                    )
                    .clickable(
                        onClick = onClick,
                    ),
                text = watchNowButtonTitle,
                color = white,
                fontSize = 13.sp,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

private fun formatTime(startTime: String): String {
    // The time is moved into the device's default zone and labelled with that zone's short name
    // key, and the result is uppercased. For example, "2024-01-01T18:30:00Z" on a device set to
    // UTC gives "6:30 PM UTC". DateTime.parse throws on input that is not ISO-8601.
    return DateTime.parse(startTime).let { startTimeDate ->
        startTimeDate.withZone(DateTimeZone.getDefault()).let { timeDate ->
            timeDate.zone.getNameKey(System.currentTimeMillis()).let { timeZone ->
                "${timeDate.toString("h:mm a")} $timeZone".uppercase()
            }
        }
    }
}

// Picks the badge from the ids of the event's distribution type, status and content type.
private fun getPlayerDetailStateBadge(event: OTTContent): PlayerDetailStateBadge? {
    // The branches are tried in order and the first match wins. An event whose distribution type,
    // status or content type is null matches no branch and gets no badge.
    return when {
        event.distributionType?.id == 1 &&
            event.status?.id == 3 ->
            PlayerDetailStateBadge.LIVE

        // A replay also needs the content type id, unlike a live or upcoming event.
        event.distributionType?.id == 2 &&
            event.status?.id == 3 &&
            event.contentType?.id == 270583 ->
            PlayerDetailStateBadge.REPLAY

        event.distributionType?.id == 1 &&
            event.status?.id == 2 ->
            PlayerDetailStateBadge.UPCOMING

        else -> null
    }
}
