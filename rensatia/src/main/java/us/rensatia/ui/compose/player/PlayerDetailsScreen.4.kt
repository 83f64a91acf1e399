package us.rensatia.ui.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ott.api.utils.get

@Composable
internal fun ChannelItemMvpd(
    event: PlayerDetailsContentEvent,
    upcomingBadgeTitle: String = "",
    showMoreTitle: String = "",
    showLessTitle: String = "",
) {

    // These stay empty unless a branch below fills them, so the metadata row can still render with
    // empty text.
    var title = ""
    var subTitle = ""

    when (event) {

        is PlayerDetailsContentEvent.NextPlaying -> {

            title = event.event.nextPlaying?.alternativeTitle ?: ""
            subTitle = event.event.nextPlaying?.alternativeDescription ?: ""

        }


        is PlayerDetailsContentEvent.CurrentPlaying -> {

            val current = event

            // Only the first metadata entry whose field name equals "round" in any letter case is
            // used, and a null event or metadata leaves roundName null.
            val roundName = current.event.event?.metadata?.firstOrNull { it.field.name.equals("round", ignoreCase = true) }?.name

            val categoryName = current.event.event?.category3?.name

            // The channel's currently playing alternative title wins over the editorial title, and
            // an empty string is used when both are missing.
            title =
                current.channel?.currentlyPlaying?.alternativeTitle ?: current.event.editorial?.translations?.get()?.title ?: ""

            // Description (or category name when blank) and round, joined with " | "
            subTitle = current.channel?.currentlyPlaying?.alternativeDescription ?: listOf(
                current.event.editorial?.translations?.get()?.description?.takeIf { it.isNotBlank() } ?: categoryName, roundName
            ).filterNotNull().filter { it.isNotBlank() }.joinToString(" | ")

        }


        is PlayerDetailsContentEvent.MoreEvent -> {

            val current = event

            val roundName = current.event.event?.metadata?.firstOrNull { it.field.name.equals("round", ignoreCase = true) }?.name

            val categoryName = current.event.event?.category3?.name

            // There is no channel override here, so the title comes only from the editorial
            // translation.
            title = current.event.editorial?.translations?.get()?.title ?: ""

            // Description (or category name when blank) and round, joined with " | "
            subTitle = listOf(
                current.event.editorial?.translations?.get()?.description?.takeIf { it.isNotBlank() } ?: categoryName, roundName
            ).filterNotNull().filter { it.isNotBlank() }.joinToString(" | ")

        }

    }



    Column (modifier = Modifier.fillMaxWidth().wrapContentHeight(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        Row (modifier = Modifier.fillMaxWidth().wrapContentHeight(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

            Column (modifier = Modifier.fillMaxSize().padding(horizontal = 15.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {

                when (event) {

                    is PlayerDetailsContentEvent.NextPlaying -> {

                        // Badges and their 8dp gap appear only for the next-playing event when
                        // nextPlaying is non-null.
                        event.event.nextPlaying?.let {
                            ChannelItemBadges(it, upcomingBadgeTitle)
                            Spacer(modifier = Modifier.height(8.dp))
                        }

                    }


                    is PlayerDetailsContentEvent.CurrentPlaying -> {}


                    is PlayerDetailsContentEvent.MoreEvent -> {}

                }



                ChannelItemMetadataMvpd(title = title, subTitle = subTitle, showMoreTitle = showMoreTitle, showLessTitle = showLessTitle)

            }

        }

        // A 1dp full-width line is drawn under every item as a separator.
        Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(color = Color(0xFF555D5F)))

    }

}
