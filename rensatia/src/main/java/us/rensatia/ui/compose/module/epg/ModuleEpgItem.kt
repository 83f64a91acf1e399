/*
 * Draws one programme card for an EPG list in Compose, with a header area, a start–end time row, a
 * title and a description. ModuleEpgItem parses the item's start and end strings and checks
 * whether the current time falls between them. That check decides whether the on-air badge appears
 * and whether a tap emits a StartPlayerAction into the shared actions flow, which it does from a
 * remembered coroutine scope. The caller's currentlyPlaying flag separately picks the header:
 * either the channel image, or an empty area with a blue start-time badge. OnAirBadge draws the
 * red-dot label, and PlusBadge draws a lock icon with an optional title.
 */
package us.rensatia.ui.compose.module.epg

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import java.util.Locale

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import ott.api.entities.epg.OTTEpgChannel
import ott.api.entities.epg.OTTEpgChannelItem

import us.rensatia.R
import us.rensatia.core.Action
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.ui.TCHUiConstants
import us.rensatia.ui.appearance.colors.blue
import us.rensatia.ui.elements.custom.Badge

/**
 * The currentlyPlaying flag comes from the caller and is not tied to the time window, so a card
 * can show the image without the on-air badge, or the reverse.
 */
@Composable
fun ModuleEpgItem(
    channel: OTTEpgChannel,
    item: OTTEpgChannelItem,
    actions: MutableSharedFlow<Action>,
    isPlusUser: MutableStateFlow<Boolean>,
    isTCUser: MutableStateFlow<Boolean>,
    currentlyPlaying: Boolean,
    onAirBadgeTitle: String
) {
    val context = LocalContext.current
    // With no fallback image, the image request receives an empty string as its data.
    val imgUrl = channel.fallbackImage?.url ?: ""
    // DateTime.parse expects ISO-8601 text, and a malformed start or end throws during
    // composition.
    val startJoda = DateTime.parse(item.start)
    val endJoda = DateTime.parse(item.end)
    val now = DateTime.now()
    // Both ends are inclusive and compared as instants, so offsets do not matter; with one
    // programme ending at 11:00 and the next starting at 11:00, both count as current at that
    // exact millisecond.
    val isCurrentProgram = now.millis >= startJoda.millis && now.millis <= endJoda.millis

    // Times are shifted to the device zone before formatting, so 14:30Z shows as "2:30 PM" on a
    // UTC device; uppercasing with Locale.ROOT keeps the AM/PM marker in upper case whatever the
    // device locale.
    val start = startJoda.withZone(DateTimeZone.getDefault()).toString("h:mm a").uppercase(Locale.ROOT)
    val end = endJoda.withZone(DateTimeZone.getDefault()).toString("h:mm a").uppercase(Locale.ROOT)

    // The scope is tied to this composition, so a pending emit is cancelled if the card leaves the
    // screen.
    val scope = rememberCoroutineScope()

    // Height is fixed first and aspectRatio then derives the width from it, so every card has the
    // same size regardless of its text.
    Column(
        modifier = Modifier
            .clickable {
                // on play live stream action
                if (isCurrentProgram) {
                    // The card plays its programme's content; a programme without content does
                    // nothing.
                    item.content?.id?.let { videoId ->
                        scope.launch {
                            // emit is a suspending call and the click lambda is not, which is why
                            // it runs inside scope.launch.
                            actions.emit(
                                value = StartPlayerAction(videoId = videoId))
                        }
                    }
                } else null
            }
            .border(
                width = 2.dp,
                shape = RoundedCornerShape(size = 8.dp),
                color = Color(0xFF555D5F)
            )
            .height(TCHUiConstants.Module.EpgItemHeight.dp)
            .aspectRatio(TCHUiConstants.Module.EpgItemRatio)
            .background(
                shape = RoundedCornerShape(size = 8.dp),
                color = Color(0xFF253137)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The Box stacks the badge row over the header so the badges sit at its top-right corner.
        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopEnd
        ) {
            // The Spacer in the other branch takes the same half-height slot as the image, so the
            // text below starts at the same place on every card.
            if (currentlyPlaying) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imgUrl)
                        .crossfade(true)
                        .build(),
                    contentDescription = "EPG item image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.50f)
                        .clip(shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
                    contentScale = ContentScale.Crop
                )
            } else {
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.50f))
            }

            val isTCUser = isTCUser.collectAsState().value
            val isPlusUser = isPlusUser.collectAsState().value

            // Padding and end alignment keep the badges clear of the card's rounded top-right
            // corner.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(
                    space = 10.dp,
                    alignment = Alignment.End
                ),
                verticalAlignment = Alignment.Top
            ) {
                val content = item.content
                if (currentlyPlaying) {
                    content?.payment
                } else {
                    // Cards that are not playing show their start time as a badge, since they have
                    // no image in the header.
                    Badge(
                        text = start,
                        backgroundColor = blue,
                        textColor = Color.White
                    )
                }
            }

        }


        // The text block fills the card's width and is inset 18dp on the start, top and end sides.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 18.dp,
                    top = 18.dp,
                    end = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(
                    space = 18.dp,
                    alignment = Alignment.Start
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The on-air badge follows the time check only, not currentlyPlaying.
                if (isCurrentProgram) {
                    OnAirBadge(onAirBadgeTitle = onAirBadgeTitle)
                }

                // Gives, for example, "2:30 PM — 3:30 PM" with an em dash between the two
                // formatted times.
                Text(
                    text = "$start — $end",
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(400),
                        color = Color(0xFFA7A9A5),
                        textAlign = TextAlign.Center,
                    )
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // A missing title becomes empty text, and a long title is cut to one line with an
            // ellipsis.
            Text(
                text = item.alternativeTitle ?: "",
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(600),
                    color = Color(0xFFFFFFFF),
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Spacer(modifier = Modifier.height(5.dp))

            // The description gets two lines before the ellipsis, one more than the title.
            Text(
                text = item.alternativeDescription ?: "",
                style = TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFFD3D6D7),
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }

    }
}

/**
 * The default title applies only when no argument is given; ModuleEpgItem always passes its own.
 */
@Composable
private fun OnAirBadge(
    onAirBadgeTitle: String = "ON AIR"
) {
    Row(
        modifier = Modifier
            .shadow(
                elevation = 12.dp,
                spotColor = Color(0x40000000),
                ambientColor = Color(0x40000000)
            )
            .border(
                width = 2.dp,
                shape = RoundedCornerShape(size = 4.dp),
                color = Color(0x4DFFFFFF)
            )
            .padding(
                start = 10.dp,
                top = 6.dp,
                end = 10.dp,
                bottom = 6.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(
            space = 6.dp,
            alignment = Alignment.Start
        ),
    ) {

        // A 10dp Spacer with a circular red background serves as the live dot before the label.
        Spacer(
            modifier = Modifier
                .width(10.dp)
                .height(10.dp)
                .background(
                    color = Color(0xFFFF0000),
                    shape = CircleShape
                )
        )

        // The label is uppercased with Locale.ROOT, so a lower-case title passed in still renders
        // in capitals without locale-specific letter changes.
        Text(
            text = onAirBadgeTitle.uppercase(Locale.ROOT),
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 14.sp,
                fontWeight = FontWeight(700),
                color = Color(0xFFFFFFFF),
                textAlign = TextAlign.Center,
                letterSpacing = 0.7.sp,
            )
        )
    }
}

/**
 * The lock icon always shows, and the title text appears only when title is non-null.
 */
@Composable
private fun PlusBadge(title: String?) {
    // The first padding comes before background and border, so it leaves a 2dp transparent margin
    // around the badge; the second padding is the inner space around the icon and text.
    Row(
        modifier = Modifier
            .padding(all = 2.dp)
            .background(
                color = Color(0x99FFFFFF),
                shape = RoundedCornerShape(size = 4.dp)
            )
            .border(
                width = 2.dp,
                shape = RoundedCornerShape(size = 4.dp),
                color = Color(0xFF555D5F)
            )
            .padding(
                vertical = 6.dp,
                horizontal = 8.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(
            space = 8.dp,
            alignment = Alignment.CenterHorizontally
        ),

    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_lock),
            contentDescription = "lock icon",
            contentScale = ContentScale.None
        )
        title?.let {
            Text(
                text = it,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(700),
                    color = Color(0xFF081004),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.7.sp,
                )
            )
        }
    }
}
