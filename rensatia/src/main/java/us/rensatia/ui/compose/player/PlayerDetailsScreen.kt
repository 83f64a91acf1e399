/*
 * Builds the Compose UI of a player details panel from the state flows of a
 * TCHPlayerDetailsViewModel. CurrentMetadata shows either the channel's currently playing EPG item
 * or the current content. MoreVideosView renders a lazy list that holds one of two things: the
 * channel's next item when the content id matches TCHConstants.MVPD_STREAM_ID, or a sticky header
 * over paged related contents. A translucent loading overlay sits on top of the list. Rows are
 * described by the private sealed PlayerDetailsContentEvent, whose case decides where the title,
 * description and badges come from, and getPlayerDetailStateBadge maps a content's ids to LIVE,
 * REPLAY or UPCOMING. Expand/collapse works through remembered flags that text layout callbacks
 * latch when a text overflows, and times arrive as strings parsed with Joda DateTime and shown in
 * the device's default zone.
 */
package us.rensatia.ui.compose.player

import androidx.paging.compose.LazyPagingItems
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import us.rensatia.TCHConstants
import us.rensatia.presentation.viewmodels.player.TCHPlayerDetailsViewModel
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import ott.api.utils.get
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.style.TextAlign
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.entities.epg.OTTEpgChannelItem
import us.rensatia.ui.elements.custom.Badge
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import ott.api.entities.content.OTTContent
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.grayAlpha20
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.text.PlatformTextStyle
import us.rensatia.ui.appearance.colors.iconsGreen
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.appearance.colors.whiteAlpha80
import ott.api.entities.epg.OTTEpgChannel

// Shows the current metadata for the player, choosing between the channel and the content.
@Composable
fun CurrentMetadata(viewModel: TCHPlayerDetailsViewModel) {
    // collectAsState subscribes to each flow, so this composable recomposes whenever either the
    // content or the channel changes.
    val currentContent by viewModel.currentContent.collectAsState()
    val currentChannel by viewModel.currentChannel.collectAsState()

    // Null both when there is no channel and when the channel has nothing currently playing;
    // either way the content branch is tried next.
    val currentlyPlayingItem = currentChannel?.currentlyPlaying

    // The channel's currently playing item takes precedence over the content
    if (currentlyPlayingItem != null) {
        CurrentChannelMetadata(item = currentlyPlayingItem, model = viewModel)
    } else if (currentContent != null) {
        // The !! is needed because currentContent is a delegated property, which Kotlin cannot
        // smart-cast after the null check; when both sources are null nothing is drawn at all.
        CurrentContentMetadata(
            currentContent = currentContent!!,
            tchPlayerDetailsViewModel = viewModel
        )
    }
}

// Tab title with an orange underline that sizes itself to the title's width.
@Composable
private fun Tab(moreVideosTitle: String = "") {
    // Measured title width in dp; it starts at 0, so the underline is invisible until the first
    // layout pass reports the text size.
    var width by remember { mutableStateOf(0.dp) }
    val density: Density = LocalDensity.current
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
    ) {
        Text(text = moreVideosTitle,
            modifier = Modifier.onSizeChanged {
                // onSizeChanged reports pixels, so the density converts them to dp for the Spacer,
                // e.g. 120 px at density 2.0 becomes 60.dp; the state write recomposes only when
                // the size actually changes.
                width = with(density) { it.width.toDp() }
            },
            style = TextStyle(
                color = white,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            ))
        // Underline 3.dp tall whose width follows the measured title, so it always matches the
        // text above it.
        Spacer(
            Modifier
                .width(width)
                .height(3.dp)
                .background(
                    orange
                )
        )
    }
}

// More-videos list: channel info for MVPD streams, otherwise a sticky header and the
// paged items, with a loading overlay on top.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MoreVideosView(viewModel: TCHPlayerDetailsViewModel) {

    // Remembered so the scroll position survives recompositions of this screen.
    val listState: LazyListState = rememberLazyListState()

    val currentContent by viewModel.currentContent.collectAsState()
    // With no current content the compared id is null, so the MVPD branch needs a loaded content
    // whose id equals the constant.
    val isMVPDStream = currentContent?.id == TCHConstants.MVPD_STREAM_ID
    // Read through .value into a local val rather than a delegate, so the null check below
    // smart-casts it to a non-null channel for ChannelInfoItem.
    val currentChannel = viewModel.currentChannel.collectAsState().value
    // itemCount grows as pages arrive, and entries not yet loaded are returned as null
    // placeholders.
    val lazyMoreVideosItems = viewModel.contentsState.collectAsLazyPagingItems()

    Box {
        LazyColumn(
            modifier = Modifier.fillMaxSize(), state = listState
        ) {
            // When the stream matches but the channel is still null, control falls to the paged
            // branch instead, so related videos show until channel data arrives.
            if (isMVPDStream && currentChannel != null) {
                item {
                    ChannelInfoItem(currentChannel, viewModel)
                }
            } else {
                // The header and rows are emitted only once at least one item is counted, so an
                // empty or not yet loaded list shows no header.
                if (lazyMoreVideosItems.itemCount > 0) {
                    stickyHeader { MoreVideosHeader(viewModel) }
                    // Rows are indexed; reading an item through LazyPagingItems lets paging fetch
                    // further pages as the user scrolls toward the end.
                    items(lazyMoreVideosItems.itemCount) { index ->
                        MoreVideoItem(index, lazyMoreVideosItems, viewModel)
                    }
                }
            }
        }

        // Declared after the LazyColumn inside the Box, so the overlay is drawn on top of the list
        // and covers it.
        val allowStreamSwitch by viewModel.allowStreamSwitch.collectAsState()
        val isDataLoading by viewModel.isDataLoading.collectAsState()
        // The overlay appears while stream switching is not allowed or data is loading, and
        // disappears only when both conditions clear.
        if (allowStreamSwitch == false || isDataLoading == true) {
            LoadingScreen(alpha = 0.4f, color = Color(0xFF0B191D))
        }
    }
}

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

    // Current rows are 121.dp tall and the others 161.dp, which leaves room for the badge line and
    // the watch-now button.
    val isCurrentEvent = event is PlayerDetailsContentEvent.CurrentPlaying
    val itemHeight = if (isCurrentEvent) 121.dp else 161.dp
    // Nullable and starting empty; it keeps the empty value when no translation is found, and
    // orEmpty() below covers any null title copied from a translation.
    var title: String? = ""
    var description = ""
    when (event) {
        is PlayerDetailsContentEvent.CurrentPlaying -> {
            // Get round field from metadata
            val round = event.event.event?.metadata?.firstOrNull { 
                // On a nullable receiver equals is false when the field name is null, so only
                // entries whose field is literally named round, in any letter case, match; the
                // first match's name is used.
                it.field?.name.equals("round", ignoreCase = true) 
            }?.name
            
            // A var because a non-blank translated description replaces it before the description
            // is assembled.
            var genre = event.event.event?.category3?.name
            
            // Get title from channel's currentlyPlaying if available (takes precedence)
            val currentlyPlayingAlternativeTitle = event.channel?.currentlyPlaying?.alternativeTitle
            if (currentlyPlayingAlternativeTitle != null) {
                title = currentlyPlayingAlternativeTitle
            } else {
                // Reached only when there is no alternative title; if get() yields no translation,
                // title stays empty.
                event.event.editorial?.translations?.get()?.let {
                    title = it.title
                }
            }
            // A non-null alternativeDescription wins outright, even if blank; only a null one
            // falls through to building the text from genre and round.
            description =
                event.channel?.currentlyPlaying?.alternativeDescription
                    ?: run {
                        event.event.editorial?.translations?.get()?.let {
                            if (!it.description.isNullOrBlank()) {
                                genre = it.description
                            }
                        }
                        // Null or blank parts are dropped before joining, e.g. genre "Cup" and
                        // round "Final" give "Cup | Final", only round gives "Final", and neither
                        // gives an empty string.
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
            // Here the event wraps a channel, so both texts come from its nextPlaying item and
            // default to empty.
            description = event.event.nextPlaying?.alternativeDescription ?: ""
        }

        is PlayerDetailsContentEvent.MoreEvent -> {
            // Get round field from metadata
            val round = event.event.event?.metadata?.firstOrNull { 
                it.field?.name.equals("round", ignoreCase = true) 
            }?.name
            
            var genre = event.event.event?.category3?.name
            
            // Title for content event
            event.event.editorial?.translations?.get()?.let {
                // Unlike the current case, no alternative title is consulted; a translation with a
                // null title leaves the title empty.
                title = it.title ?: ""
            }

            // MoreEvent has no alternative description to take precedence, so the text is always
            // built from genre and round.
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

    // The clickable wraps the whole fixed-height row; for MoreEvent it calls the same onClick that
    // the watch-now pill uses.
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
        // The row is 1.dp shorter than itemHeight, so together with the 1.dp divider below, the
        // whole item measures exactly itemHeight.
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
                    // Draws the upcoming label and the start–end time range; when nextPlaying is
                    // null, neither the badge nor the spacer appears.
                    ChannelItemBadges(it, upcomingBadgeTitle)
                    Spacer(Modifier.height(8.dp))
                }
                
                // Show state badge for CurrentPlaying
                if (event is PlayerDetailsContentEvent.CurrentPlaying) {
                    // With a null badge, the state badge's when matches nothing, so only its
                    // padded, empty background box and the spacer take space.
                    ChannelItemMetadataStateBadge(
                        badge = null,
                        eventStartTime = event.event.startTime,
                        liveBadgeTitle,
                        replayBadgeTitle
                    )
                    Spacer(Modifier.height(8.dp))
                }
                
                // Show LIVE/REPLAY/UPCOMING badges for MoreEvent
                (event as? PlayerDetailsContentEvent.MoreEvent)?.let {
                    // The badge comes from the content's ids and may be null, in which case the
                    // box is likewise left empty.
                    ChannelItemMetadataStateBadge(
                        badge = getPlayerDetailStateBadge(it.event),
                        eventStartTime = it.event.startTime,
                        liveBadgeTitle,
                        replayBadgeTitle
                    )
                    Spacer(Modifier.height(8.dp))
                }
                
                // title is nullable in this function, so orEmpty() turns it into a string for the
                // Text.
                ChannelItemMetadata(title.orEmpty(), description)

                // Show 'Watch now >' ONLY if MoreEvent with badge != UPCOMING
                if (event is PlayerDetailsContentEvent.MoreEvent
                    && getPlayerDetailStateBadge(event.event) != PlayerDetailStateBadge.UPCOMING
                ) {
                    Spacer(Modifier.height(10.dp))
                    ChannelItemWatchNowBadge(onClick = event.onClick, watchNowButtonTitle = watchNowButtonTitle)
                }
            }
        }
        // The 1.dp divider closes the item's height budget.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFF555D5F)) // divider line
        )
    }
}

/**
 * Draws a row like ChannelItem but with wrap-content height and expandable text via
 * ChannelItemMetadataMvpd; only the NextPlaying case draws a badge, and no case draws state badges
 * or a watch-now button.
 */
@Composable
private fun ChannelItemMvpd(
    event: PlayerDetailsContentEvent,
    upcomingBadgeTitle: String = "",
    showMoreTitle: String = "",
    showLessTitle: String = "",
) {

    var title = ""
    var subTitle = ""

    when (event) {

        is PlayerDetailsContentEvent.NextPlaying -> {

            // Both texts come from the channel's nextPlaying item and default to empty when it or
            // its fields are null.
            title = event.event.nextPlaying?.alternativeTitle ?: ""
            subTitle = event.event.nextPlaying?.alternativeDescription ?: ""

        }


        is PlayerDetailsContentEvent.CurrentPlaying -> {

            val current = event

            // Same round lookup as in ChannelItem: the first metadata entry whose field name
            // equals round, ignoring case.
            val roundName = current.event.event?.metadata?.firstOrNull { it.field?.name.equals("round", ignoreCase = true) }?.name

            val categoryName = current.event.event?.category3?.name

            // Elvis chain: alternative title, then translated title, then empty. For the subtitle,
            // a non-null alternativeDescription, even a blank one, short-circuits the joined list.
            title =
                current.channel?.currentlyPlaying?.alternativeTitle ?: current.event.editorial?.translations?.get()?.title ?: ""

            // Description (or category name when blank) and round, joined with " | "
            subTitle = current.channel?.currentlyPlaying?.alternativeDescription ?: listOf(
                current.event.editorial?.translations?.get()?.description?.takeIf { it.isNotBlank() } ?: categoryName, roundName
            ).filterNotNull().filter { it.isNotBlank() }.joinToString(" | ")

        }


        is PlayerDetailsContentEvent.MoreEvent -> {

            val current = event

            val roundName = current.event.event?.metadata?.firstOrNull { it.field?.name.equals("round", ignoreCase = true) }?.name

            val categoryName = current.event.event?.category3?.name

            // MoreEvent has no alternative title, so only the translation's title is used.
            title = current.event.editorial?.translations?.get()?.title ?: ""

            // Description (or category name when blank) and round, joined with " | "
            subTitle = listOf(
                current.event.editorial?.translations?.get()?.description?.takeIf { it.isNotBlank() } ?: categoryName, roundName
            ).filterNotNull().filter { it.isNotBlank() }.joinToString(" | ")

        }

    }



    // Unlike ChannelItem this column wraps its content, so the row grows when the text is
    // expanded.
    Column (modifier = Modifier.fillMaxWidth().wrapContentHeight(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        Row (modifier = Modifier.fillMaxWidth().wrapContentHeight(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {

            Column (modifier = Modifier.fillMaxSize().padding(horizontal = 15.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {

                // Only NextPlaying gets a badge; the two empty branches keep the when exhaustive
                // over the sealed cases.
                when (event) {

                    is PlayerDetailsContentEvent.NextPlaying -> {

                        // A null nextPlaying skips both the badge and its spacer, leaving only the
                        // text.
                        event.event.nextPlaying?.let {
                            ChannelItemBadges(it, upcomingBadgeTitle)
                            Spacer(modifier = Modifier.height(8.dp))
                        }

                    }


                    is PlayerDetailsContentEvent.CurrentPlaying -> {}


                    is PlayerDetailsContentEvent.MoreEvent -> {}

                }



                // Expansion state lives inside ChannelItemMetadataMvpd, so each row expands
                // independently.
                ChannelItemMetadataMvpd(title = title, description = subTitle, showMoreTitle = showMoreTitle, showLessTitle = showLessTitle)

            }

        }

        // Divider under the item, in the same colour as ChannelItem's.
        Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(color = Color(0xFF555D5F)))

    }

}

// Lays out a channel item's title and description text in white, each clipped to two lines.
@Composable
private fun ChannelItemMetadata(title: String, description : String) {
    // The title is limited to two lines with an ellipsis, so long titles cannot push past the
    // fixed row height of ChannelItem.
    Text(text = title,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle(
            color = white,
            fontSize = 15.sp,
            fontWeight = FontWeight(600),
            lineHeight = 20.sp,
        ))
    // The description is also clipped to two lines so both texts fit the fixed row height.
    Text(text = description,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle(
            color = white,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            lineHeight = 19.sp,
        ))
}

// Lays out a title and description with an expandable "show more" section.
// The toggle is only enabled once one of the texts overflows its line limit.
@Composable
private fun ChannelItemMetadataMvpd(
    title: String,
    description: String,
    showMoreTitle: String = "",
    showLessTitle: String = "",
    ) {
    // showMore is the expanded state and enableShowMore a latch that the layout callbacks set and
    // nothing here clears. The latch keeps the button visible after expanding, even when the
    // larger line limits no longer overflow. Neither flag is keyed on the texts, so both keep
    // their values if the texts change.
    val showMore = remember { mutableStateOf(false) }
    val enableShowMore = remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // Box lets the fade gradient overlay the text column instead of being laid out
                // below it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                            .wrapContentHeight()
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                    .wrapContentHeight(),
                            ) {
                                // Program Name Text Field
                                Text(
                                    maxLines = if (showMore.value) 5 else 1,
                                            overflow = TextOverflow.Ellipsis,
                                            onTextLayout = { if (it.hasVisualOverflow) enableShowMore.value = true },
                                            style = TextStyle(
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight(600),
                                            color = white,
                                            lineHeight = 20.sp
                                            ),
                                        text = title
                                    )

                                    // Fixed 5.dp gap between title and description in both states.
                                    Spacer(modifier = Modifier.height(5.dp))

                                    // Program Description Field
                                    Text(
                                    maxLines = if (showMore.value) 10 else 2,
                                            overflow = TextOverflow.Ellipsis,
                                            onTextLayout = { if (it.hasVisualOverflow) enableShowMore.value = true },
                                            style = TextStyle(
                                                    fontSize = 14.sp,
                                                    fontWeight = FontWeight(400),
                                                    color = white,
                                                    lineHeight = 19.sp
                                                ),
                                            text = description
                                    )
                            }

                            // The gradient starts 32.dp below the top and is 35.dp tall, fading
                            // the collapsed text's lower part at 0.6 alpha; once expanded it stays
                            // in place but is fully transparent.
                            if (enableShowMore.value) {
                                Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 32.dp)
                                    .height(35.dp)
                                    .alpha(if (showMore.value) 0f else 0.6f)
                                    .background(brush = Brush.verticalGradient(
                                    colors = listOf(
                                        Color(0x300C1A1F),
                                        Color(0xB30B181C),
                                        Color(0xFF0B191D)))
                                    )
                                )
                            }
                    }

                    // The extra 12.dp separates the longer expanded text from the toggle.
                    if (showMore.value) {
                        Spacer(modifier = Modifier.height(12.dp))
                    }

                    // The lambda flips the expanded state; the button draws nothing until the
                    // overflow latch is set.
                    MetadataMoreButton(showMore = showMore.value, isEnabled = enableShowMore.value, showMoreTitle = showMoreTitle, showLessTitle = showLessTitle) { showMore.value = !showMore.value }

                    Spacer(modifier = Modifier.height(8.dp))
    }
}

// Expand/collapse button that toggles between showing more and showing less
// of the metadata; nothing is drawn while it is disabled.
@Composable
private fun MetadataMoreButton(
    showMore: Boolean,
    isEnabled: Boolean,
    showMoreTitle: String = "Show more",
    showLessTitle: String = "Show less",
    onChangeState: () -> Unit
) {
    // When disabled nothing is emitted, so the button takes no space in the layout.
    if (isEnabled) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In the expanded state the label and arrow offer collapsing; the text and the icon
            // both call the same callback, so tapping either toggles.
            if (showMore) {
                // Titles are uppercased at draw time, so callers can pass them in any case.
                Text(
                    text = showLessTitle.uppercase(),
                    modifier = Modifier.clickable {
                        onChangeState.invoke()
                    },
                    color = white,
                    style = MaterialTheme.typography.bodyMedium
                )
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowUp,
                    contentDescription = "Show less",
                    modifier = Modifier.clickable {
                        onChangeState.invoke()
                    },
                    tint = white
                )
            } else {
                Text(
                    text = showMoreTitle.uppercase(),
                    modifier = Modifier.clickable {
                        onChangeState.invoke()
                    },
                    color = white,
                    style = MaterialTheme.typography.bodyMedium
                )
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    contentDescription = "Show more",
                    modifier = Modifier.clickable {
                        onChangeState.invoke()
                    },
                    tint = white
                )
            }
        }
    }
}

/**
 * Draws a grey rounded pill with the upcoming label, followed by the item's start–end time range,
 * in a row 16.dp below what precedes it.
 */
@Composable
private fun ChannelItemBadges(item: OTTEpgChannelItem, upcomingBadgeTitle: String) {
    Row(
        modifier = Modifier
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(18.dp, Alignment.Start),
    ) {
        // Joda's DateTime.parse reads ISO-8601 text and throws IllegalArgumentException on input
        // it cannot parse.
        val start = DateTime.parse(item.start)
        val end = DateTime.parse(item.end)

        // The time is converted to the device zone, then formatted and uppercased, e.g. an instant
        // at 20:30 UTC on a device at UTC+2 gives "10:30 PM".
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
            // The template simply yields the title string, which is then uppercased.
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

        // Start and end are joined with an em dash, e.g. "10:30 PM — 11:00 PM".
        Text(
            text = "$start_time — $end_time",
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodySmall,
            color = white,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Wraps a LIVE, REPLAY or UPCOMING Badge in a dark rounded box; eventStartTime is read only for
 * UPCOMING, and a null badge leaves the box empty.
 */
@Composable
private fun ChannelItemMetadataStateBadge(
    badge: PlayerDetailStateBadge?,
    eventStartTime: String,
    liveBadgeTitle: String = "",
    replayBadgeTitle: String = "",
) {
    // Padding comes before background, so the rounded background covers only the badge area and
    // not the outer margins.
    Box(
        modifier = Modifier
            .padding(start = 0.dp, top = 6.dp, end = 12.dp, bottom = 0.dp)
            .background(
                Color(0xA6091209),
                shape = RoundedCornerShape(2.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        when (badge) {
            PlayerDetailStateBadge.REPLAY -> {
                Badge(
                    text = replayBadgeTitle.uppercase(),
                    textColor = Color.White,
                )
            }

            PlayerDetailStateBadge.LIVE -> {
                // Only the LIVE badge passes isLive = true; the other states show plain white
                // text.
                Badge(
                    text = liveBadgeTitle.uppercase(),
                    textColor = Color.White,
                    isLive = true,
                )
            }

            PlayerDetailStateBadge.UPCOMING -> {
                // UPCOMING shows the formatted start time with a zone key instead of a fixed
                // label.
                Badge(
                    text = formatTime(eventStartTime).uppercase(),
                    textColor = Color.White,
                )
            }

            else -> Unit
        }
    }
}

/**
 * A pill aligned to the row's end: the outer Box fills the width, so CenterEnd pushes the inner
 * pill to the right edge.
 */
@Composable
private fun ChannelItemWatchNowBadge(
    onClick: () -> Unit,
    watchNowButtonTitle: String = "",
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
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
            // clickable comes after padding in the chain, so only the text area inside the padding
            // reacts to taps, not the whole pill.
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

/**
 * Converts the start to the device zone, formats it as "h:mm a" and appends the zone's name key,
 * uppercasing everything, e.g. "7:30 PM EST". The key is taken for the current instant rather than
 * the event's time, so it reflects the offset in effect now.
 */
private fun formatTime(startTime: String): String {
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
    // Branches are checked in order and the first match wins; any null id fails its comparison, so
    // content missing any of these ids yields null.
    return when {
        event.distributionType?.id == 1 &&
            event.status?.id == 3 ->
            PlayerDetailStateBadge.LIVE

        // REPLAY additionally requires a specific content type id; the same distribution and
        // status with any other content type falls through to null.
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

// Lays out the current content's badge, title, details line and show-more control.
@Composable
private fun CurrentContentMetadata(
    currentContent: OTTContent,
    tchPlayerDetailsViewModel: TCHPlayerDetailsViewModel
) {
    // Both texts read the first result of translations.get(); a missing translation gives empty
    // strings.
    val title = currentContent.editorial?.translations?.get()?.title ?: ""
    val description = currentContent.editorial?.translations?.get()?.description ?: ""
    // The league name is shown only when the description is blank, as the details line below
    // shows.
    val league =  currentContent.event?.category3?.name ?:""
    // equals with true compares ignoring case, matching the round lookup used by the list rows.
    val round =  currentContent.event?.metadata
        ?.firstOrNull { it.field?.name.equals("round",true) }
        ?.name ?:""

    // Here expanded is the toggled state and showMore the overflow latch passed as isEnabled, the
    // reverse of the names in ChannelItemMetadataMvpd.
    val expanded = remember { mutableStateOf(false) }
    val showMore = remember { mutableStateOf(false) }

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)) {

        // Row for Live and title
        Row(modifier = Modifier
            .wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically) {

            Row (
                modifier = Modifier
                    .wrapContentSize()
                        .padding(top = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp ),
            ) {
                // Inline copy of the LIVE and REPLAY rules from getPlayerDetailStateBadge; content
                // that would be UPCOMING gets no label here.
                if(currentContent.distributionType?.id == 1
                    && currentContent.status?.id == 3){
                    // The empty Canvas draws nothing itself; its circular lightGreen background
                    // forms the live dot.
                    Canvas(modifier = Modifier
                        .size(10.dp)
                        .background(lightGreen, CircleShape)) {
                    }

                    Text(text = tchPlayerDetailsViewModel.liveBadgeTitle.uppercase(),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight(700),
                            color = white,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                        letterSpacing = 0.6.sp
                    )
                    // Gap between the live label and the title that follows in the outer row.
                    Spacer(modifier = Modifier.width(11.dp))
                }else if(currentContent.distributionType?.id == 2
                    && currentContent.status?.id == 3
                    && currentContent.contentType?.id == 270583){
                    // REPLAY uses the view model's replayTitle as given, without uppercasing, in
                    // green.
                    Text(text = tchPlayerDetailsViewModel.replayTitle,
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = iconsGreen,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                        ),
                        letterSpacing = 0.6.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            // Two lines collapsed and five expanded; overflow at either limit latches showMore,
            // which enables the toggle.
            Text(text = title,
                color = white,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
                modifier = Modifier.wrapContentSize(),
                maxLines = if (!expanded.value) 2 else 5,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.hasVisualOverflow) {
                        showMore.value = true

                    }
                }
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // The else binds only to add(league), so round is always added; blanks are then dropped,
        // e.g. description "" with league "Cup" and round "Final" gives "Cup | Final".
        val details = buildList {
            if (description.isNotBlank())
                add(description) else add(league)
                add(round)
        }.filter { it.isNotBlank() }.joinToString(" | ")

        Text(text = details,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                color = whiteAlpha80,
            ),
            maxLines = if (!expanded.value) 2 else 5,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.hasVisualOverflow) {
                    // The details text latches the same flag, so overflow in either the title or
                    // the details enables the button.
                    showMore.value = true                }
            },
            )

        // Show more/less button
        MetadataMoreButton(
            expanded.value,
            showMore.value,
            tchPlayerDetailsViewModel.showMoreTitle,
            tchPlayerDetailsViewModel.showLessTitle
        ) {
            // Only the expanded flag flips; the latch stays set, so the button remains to collapse
            // again.
            expanded.value = !expanded.value
        }
    }
}

/**
 * Draws the live dot, the live label and the item's time range, then expandable title and
 * description and a divider; it shows the live label without checking the times against the clock.
 */
@Composable
private fun CurrentChannelMetadata(
    item: OTTEpgChannelItem,
    model: TCHPlayerDetailsViewModel,
) {
    // Missing alternative texts become empty strings rather than nulls.
    val title = item.alternativeTitle.orEmpty()
    val description = item.alternativeDescription.orEmpty()

    // Parsed the same way as in ChannelItemBadges, with the same exception on malformed strings.
    val startDateTimeFixed = DateTime.parse(item.start)
    val endDateTimeFixed = DateTime.parse(item.end)

    val startFormatted = startDateTimeFixed
        .withZone(DateTimeZone.getDefault())
        .toString("h:mm a")
    val endFormatted = endDateTimeFixed
        .withZone(DateTimeZone.getDefault())
        .toString("h:mm a")
    // Uppercasing normalises the am/pm marker, e.g. "9:05 pm" becomes "9:05 PM".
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
                // The no-op onDraw leaves the circular background as the only drawing, forming a
                // 10.dp dot.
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

                // Time range at 80% white, joined with an em dash like the upcoming badge.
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

            // Reuses the MVPD metadata block, so the current item's text expands with its own
            // remembered flags.
            ChannelItemMetadataMvpd(
                title,
                description,
                model.showMoreTitle,
                model.showLessTitle,
            )
        }

        // Divider below the padded content, spanning the full width.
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

/**
 * Absence of a state is modelled as a null badge rather than a fourth constant.
 */
private enum class PlayerDetailStateBadge {
    LIVE,
    REPLAY,
    UPCOMING
}

/**
 * Sealed, so the when expressions over it in ChannelItem and ChannelItemMvpd are exhaustive
 * without an else branch.
 */
private sealed class PlayerDetailsContentEvent {
    /**
     * Pairs a content with an optional channel whose currentlyPlaying alternative texts take
     * precedence over the content's own texts.
     */
    data class CurrentPlaying(
        val event: OTTContent,
        val channel: OTTEpgChannel?
    ) : PlayerDetailsContentEvent()

    /**
     * Wraps a whole channel; rows read its nextPlaying item.
     */
    data class NextPlaying(
        val event: OTTEpgChannel,
    ) : PlayerDetailsContentEvent()

    /**
     * Carries the click action so the row and its watch-now pill share the same handler.
     */
    data class MoreEvent(
        val event: OTTContent,
        val onClick: () -> Unit
    ) : PlayerDetailsContentEvent()
}

// Channel info for an MVPD stream: what the channel plays next, with its upcoming badge.
@Composable
private fun ChannelInfoItem(channel: OTTEpgChannel, viewModel: TCHPlayerDetailsViewModel) {
    // The channel is wrapped as NextPlaying, so the row shows its next item with the upcoming
    // badge and expandable text.
    ChannelItemMvpd(
        event = PlayerDetailsContentEvent.NextPlaying(channel),
        upcomingBadgeTitle = viewModel.upcomingBadgeTitle,
        showMoreTitle = viewModel.showMoreTitle,
        showLessTitle = viewModel.showLessTitle
    )
}

// Sticky header of the more-videos list: the tab title on the list's background.
@Composable
private fun MoreVideosHeader(viewModel: TCHPlayerDetailsViewModel) {
    // The opaque background keeps list rows from showing through while the header sticks at the
    // top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF0B191D))
    ) {
        Tab(moreVideosTitle = viewModel.moreVideosTitle)
    }
}

// One related video of the paged list; a tap plays it. A placeholder that is not loaded yet draws
// nothing.
@Composable
private fun MoreVideoItem(
    index: Int,
    items: LazyPagingItems<OTTContent>,
    viewModel: TCHPlayerDetailsViewModel
) {
    // A null entry is a placeholder not yet loaded, so nothing is drawn for it; the click lambda
    // captures this content's id for onEventClick.
    items[index]?.let { content ->
        ChannelItem(
            event = PlayerDetailsContentEvent.MoreEvent(content) { viewModel.onEventClick(content.id) },
            liveBadgeTitle = viewModel.liveBadgeTitle,
            replayBadgeTitle = viewModel.replayTitle,
            upcomingBadgeTitle = viewModel.upcomingBadgeTitle,
            watchNowButtonTitle = viewModel.watchNowButtonTitle
        )
    }
}
