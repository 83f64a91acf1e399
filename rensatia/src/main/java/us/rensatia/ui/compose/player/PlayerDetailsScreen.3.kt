package us.rensatia.ui.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ott.api.utils.get

// Draws a single channel item in the player details list: its title and description,
// the badges for the current, next or more event, and a divider line below.
@Composable
private fun ChannelItem(
    event: PlayerDetailsContentEvent,
    liveBadgeTitle: String = "",
    replayBadgeTitle: String = "",
    upcomingBadgeTitle: String = "",
    watchNowButtonTitle: String = ""
) {

    val isCurrentEvent = event is PlayerDetailsContentEvent.CurrentPlaying
    // Current items are 40dp shorter, since they show no Watch now row.
    val itemHeight = if (isCurrentEvent) 121.dp else 161.dp
    var title: String? = ""
    var description = ""
    when (event) {
        is PlayerDetailsContentEvent.CurrentPlaying -> {
            // Get round field from metadata
            val round = event.event.event?.metadata?.firstOrNull { 
                // The metadata field name is matched ignoring case, and the first match wins.
                it.field.name.equals("round", ignoreCase = true) 
            }?.name
            
            var genre = event.event.event?.category3?.name
            
            // Get title from channel's currentlyPlaying if available (takes precedence)
            val currentlyPlayingAlternativeTitle = event.channel?.currentlyPlaying?.alternativeTitle
            // The channel's alternativeTitle beats the editorial title even if blank; with neither
            // present the title keeps its starting value of "".
            if (currentlyPlayingAlternativeTitle != null) {
                title = currentlyPlayingAlternativeTitle
            } else {
                event.event.editorial?.translations?.get()?.let {
                    title = it.title
                }
            }
            // A non-null alternativeDescription on the channel's currentlyPlaying wins outright,
            // even when it is blank; only a null value falls back to the genre and round text.
            description =
                event.channel?.currentlyPlaying?.alternativeDescription
                    ?: run {
                        event.event.editorial?.translations?.get()?.let {
                            if (!it.description.isNullOrBlank()) {
                                genre = it.description
                            }
                        }
                        // Blank or null parts are dropped before joining, so "Football" plus
                        // "Final" gives "Football | Final", one part alone gives no separator, and
                        // none gives an empty string.
                        listOf(
                            genre,
                            round
                        ).filter { it.isNullOrBlank().not() }
                            .joinToString(" | ")
                    }
        }

        is PlayerDetailsContentEvent.NextPlaying -> {
            // Title for next event
            title = event.event.nextPlaying?.alternativeTitle ?: ""
            // A missing nextPlaying gives an empty title and description rather than null.
            description = event.event.nextPlaying?.alternativeDescription ?: ""
        }

        is PlayerDetailsContentEvent.MoreEvent -> {
            // Get round field from metadata
            val round = event.event.event?.metadata?.firstOrNull { 
                it.field.name.equals("round", ignoreCase = true) 
            }?.name
            
            var genre = event.event.event?.category3?.name
            
            // Title for content event
            event.event.editorial?.translations?.get()?.let {
                // A null translated title becomes "", unlike CurrentPlaying, where title may end
                // up null.
                title = it.title ?: ""
            }

            description =
                run {
                    event.event.editorial?.translations?.get()?.let {
                        // A non-blank translations.description takes the place of category3.name
                        if (!it.description.isNullOrBlank()) {
                            genre = it.description
                        }
                    }
                    listOf(
                        genre,
                        round
                    ).filter { it.isNullOrBlank().not() }
                        .joinToString(" | ")
                }
        }
    }

    // Every item gets the click ripple and handler, but only MoreEvent runs onClick; the other two
    // cases are listed so the when stays exhaustive over the sealed types.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight)
            .clickable {
                // Only MoreEvent items are clickable
                // CurrentPlaying and NextPlaying should not be clickable
                when (event) {
                    is PlayerDetailsContentEvent.MoreEvent -> {
                        // Handle more event click
                        event.onClick()
                    }
                    is PlayerDetailsContentEvent.CurrentPlaying,
                    is PlayerDetailsContentEvent.NextPlaying -> {
                        // Do nothing - these items are not clickable
                    }
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row is 1dp shorter than the item so the divider Spacer below fits inside itemHeight.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight - 1.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = 15.dp
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Show up next badge BEFORE title for NextPlaying
                (event as? PlayerDetailsContentEvent.NextPlaying)?.event?.nextPlaying?.let {
                    // The up next badge goes above the title here, while the other two kinds draw
                    // their state badge in the same slot.
                    ChannelItemBadges(it, upcomingBadgeTitle)
                    Spacer(Modifier.height(8.dp))
                }
                
                // Show state badge for CurrentPlaying
                if (event is PlayerDetailsContentEvent.CurrentPlaying) {
                    // A null badge is passed here, so the badge state comes from startTime alone,
                    // with only the live and replay titles given.
                    ChannelItemMetadataStateBadge(
                        badge = null,
                        time = event.event.startTime,
                        liveBadgeTitle,
                        replayBadgeTitle
                    )
                    Spacer(Modifier.height(8.dp))
                }
                
                // Show LIVE/REPLAY/UPCOMING badges for MoreEvent
                (event as? PlayerDetailsContentEvent.MoreEvent)?.let {
                    ChannelItemMetadataStateBadge(
                        badge = getPlayerDetailStateBadge(it.event),
                        time = it.event.startTime,
                        liveBadgeTitle,
                        replayBadgeTitle
                    )
                    Spacer(Modifier.height(8.dp))
                }
                
                ChannelItemMetadata(title, description)

                // Show 'Watch now >' ONLY if MoreEvent with badge != UPCOMING
                if (event is PlayerDetailsContentEvent.MoreEvent
                    && getPlayerDetailStateBadge(event.event) != PlayerDetailStateBadge.UPCOMING
                ) {
                    // The 10dp gap and the button add height inside a fixed itemHeight, which is
                    // why MoreEvent items use the taller 161dp.
                    Spacer(Modifier.height(10.dp))
                    ChannelItemWatchNowBadge(onClick = event.onClick, title = watchNowButtonTitle)
                }
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF555D5F)) // divider line
        )
    }
}
