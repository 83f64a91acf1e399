/*
 * Renders a scrolling schedule for one court. It splits the view model's court items into a
 * live-and-upcoming section and a replay section, and picks a phone or tablet row layout for each
 * item. Text labels and the item list come from the view model. Taps are sent back to it as
 * content ids, and it also formats start times. A lifecycle check calls the view model's back
 * action when the screen resumes straight after being stopped. The rows keep no state of their
 * own, and the status strings "LIVE", "REPLAY" and "UPCOMING" choose their badge and button text.
 */
package us.rensatia.ui.compose.schedule

import android.content.Context
import us.rensatia.isTablet
import us.rensatia.ui.elements.custom.TCHBackButton
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import us.rensatia.R
import us.rensatia.presentation.viewmodels.schedule.TCHScheduleViewMatchesViewModel
import us.rensatia.ui.appearance.colors.backgroundGreen
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.lightGray
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.custom.Badge
import us.rensatia.ui.elements.models.CourtItem
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Schedule screen listing live, upcoming and replay matches.
 */
@Composable
fun ScheduleViewMatchesScreen(viewModel: TCHScheduleViewMatchesViewModel) {
    // Read once here and handed to every row, which uses it only to ask isTablet and so choose
    // between the phone and tablet layouts.
    val context = LocalContext.current

    // Rows get these two plain function types for taps and time formatting, so the row composables
    // CourtItem and CourtItemTablet never touch the view model themselves.
    val onLiveEventClick: (Int) -> Unit = { contentId ->
        viewModel.onLiveEventClick(contentId)
    }
    val formatTime: (String) -> String = { time ->
        viewModel.formatTime(time)
    }

    // Monitor lifecycle changes
    val lifecycleEvent = rememberLifecycleEvent()
    // Starts at ON_ANY so that the first event observed can never look as if it followed ON_STOP.
    // Because of remember, the value survives recompositions, and the effect below can compare
    // each new event with the one before it.
    var lastLifecycleEvent by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

    // The effect is keyed on the event, so it reruns each time the observed value changes. It
    // compares only the two most recent values it has seen, so it fires only when no other event
    // value was observed between ON_STOP and ON_RESUME.
    LaunchedEffect(lifecycleEvent) {
        // The previous value must be read before it is overwritten on the next line. In the other
        // order, previousEvent would always equal lifecycleEvent, and the ON_STOP check could
        // never pass.
        val previousEvent = lastLifecycleEvent
        lastLifecycleEvent = lifecycleEvent

        // Coming back from the background (stop -> resume) leaves the screen
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME && previousEvent == Lifecycle.Event.ON_STOP) {
            viewModel.onBackClick()
        }
    }

    // The radial gradient uses the default centre, the middle of the box, and a radius of 2000
    // pixels. TileMode.Repeated repeats the two-colour ramp beyond that radius instead of clamping
    // to the end colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.radialGradient(
                    listOf(gradientStartColor, gradientEndColor),
                    radius = 2000.0f,
                    tileMode = TileMode.Repeated
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Every header, row and spacer is a separate item call with no key, so the list identifies
        // items by position only.
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            item {
                ScheduleViewMatchesHeader(viewModel)
            }

            // Read on each composition of this content block and filtered twice below. An item
            // whose status is none of "LIVE", "UPCOMING" or "REPLAY" appears in neither section
            // and so is never shown.
            val matches = viewModel.courtItems.value
            val liveItems =
                matches.filter { it.status == "LIVE" || it.status == "UPCOMING" }

            // Without this check, an empty list would still show the section title with nothing
            // under it.
            if (liveItems.isNotEmpty()) {
                item {
                    LiveSectionHeader(viewModel)
                }
                // compareByDescending on a Boolean puts true before false, so live rows come
                // first. sortedWith is stable, so each group keeps its incoming order: [UPCOMING
                // a, LIVE b, UPCOMING c, LIVE d] becomes [b, d, a, c].
                liveItems.sortedWith(compareByDescending { it.status == "LIVE" }).forEach { courtItem ->
                    item {
                        LiveCourtItem(
                            context,
                            courtItem,
                            onLiveEventClick,
                            formatTime,
                            viewModel
                        )
                    }
                }
            }

            // Replay rows are not sorted; they appear in the order the view model supplies.
            val replayItems = matches.filter { it.status == "REPLAY" }

            if (replayItems.isNotEmpty()) {
                item {
                    ReplaySectionHeader(viewModel)
                }
                // Each replay row goes through ReplayCourtItem, which picks the phone or tablet
                // layout just as the live section does.
                replayItems.forEach { courtItem ->
                    item {
                        ReplayCourtItem(
                            context,
                            courtItem,
                            onLiveEventClick,
                            formatTime,
                            viewModel
                        )
                    }
                }
            }

            // End of list spacer
            item {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Phone card for one match. A text column weighted 2f holds the status badge, title and round, and
 * a rounded button sits beside it. The button passes the item's contentId to onLiveEventClick. The
 * function shares its name with the CourtItem model type. Kotlin tells them apart by position: in
 * a type it means the model, in a call it means this composable.
 */
@Composable
fun CourtItem(
    courtItem: CourtItem,
    onLiveEventClick: (Int) -> Unit,
    formatTime: (String) -> String,
    liveBadgeText: String,
    replayBadgeText: String,
    watchNowButtonTitle: String,
    viewDetailsButtonTitle: String
) {

    // The padding comes first, so the border, the 140dp height and the fill all apply inside the
    // 16/10dp margin. Each card therefore takes 160dp of height in the list. The border is drawn
    // over the lightGray fill that the later background modifier paints.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp) // 10 top/bottom, 16 left/right
            .clickable { }
            // Add border to the main container
            .border(
                width = 2.dp,
                color = gray,
                shape = RoundedCornerShape(8.dp)
            )
            .height(140.dp)
            .background(
                lightGray,
                RoundedCornerShape(8.dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // Content column (Column 1)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(2f)
                .padding(start = 10.dp, top = 16.dp, end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The badge sits on a small translucent box with rounded corners. The status is one
            // string, so at most one of the three checks below matches. For any other status the
            // box stays empty but keeps its padding.
            Box(
                modifier = Modifier
                    .padding(
                        start = 4.dp,
                        top = 4.dp,
                        end = 16.dp,
                    )
                    .background(
                        color = Color(0xA6091209),
                        RoundedCornerShape(size = 2.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Only the live badge passes isLive = true; the replay and upcoming badges leave
                // it at Badge's default.
                if (courtItem.status == "LIVE") {
                    Badge(
                        text = liveBadgeText.uppercase(),
                        textColor = Color.White,
                        isLive = true
                    )
                }
                if (courtItem.status == "REPLAY") {
                    Badge(
                        text = replayBadgeText.uppercase(),
                        textColor = Color.White,
                    )
                }
                if (courtItem.status == "UPCOMING") {
                    // The upcoming badge shows whatever formatTime returns for startTime, as is.
                    // Unlike the live and replay labels, it is not upper-cased. It is recomputed
                    // on every recomposition of the row.
                    val formattedTime = formatTime(courtItem.startTime)
                    Badge(
                        text = formattedTime,
                        textColor = Color.White
                    )
                }
            }

            // Long titles are cut to two lines with an ellipsis, so the text stays inside the
            // fixed-height card.
            Text(
                text = courtItem.matchTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 6.dp, top = 8.dp, end = 16.dp),
                color = white,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = 14.sp
                ),
            )
            // A null round becomes an empty string, but this Text still takes its 8dp top padding,
            // so the layout does not shift between rows.
            Text(
                text = courtItem.round ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 6.dp, top = 8.dp, end = 16.dp),
                color = white,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = 13.sp
                ),
            )
        }

        // Button (Column 2)
        Button(
            onClick = { onLiveEventClick(courtItem.contentId) },
            modifier = Modifier
                .padding(end = 16.dp, top = 16.dp)
                .height(40.dp)
                .wrapContentWidth(),
            shape = CircleShape,
            border = BorderStroke(1.dp, gray),
            colors = ButtonDefaults.buttonColors(backgroundColor = backgroundGreen)
        ) {
            // fillMaxHeight inside the 40dp button centres the title vertically, and the width
            // follows the title's length.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every status other than LIVE and REPLAY, including UPCOMING, gets the details
                // title. The click handler sends contentId the same way in all cases, so only the
                // label differs.
                val buttonTitle = when (courtItem.status) {
                    "LIVE" -> watchNowButtonTitle
                    "REPLAY" -> watchNowButtonTitle
                    else -> viewDetailsButtonTitle
                }
                Text(
                    text = buttonTitle,
                    modifier = Modifier.padding(start = 10.dp, end = 8.dp),
                    color = fontsGray,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = 12.sp
                    ),
                )
            }
        }
    }
}

/**
 * Tablet card for one match, 90dp high. Its Box holds two Rows, both aligned to CenterEnd. The
 * first has the image, title and round. The second is declared later and is drawn on top where
 * they overlap, and it holds the badge, a fixed spacer and the button.
 */
@Composable
fun CourtItemTablet(
    courtItem: CourtItem,
    onLiveEventClick: (Int) -> Unit,
    formatTime: (String) -> String,
    liveBadgeText: String,
    replayBadgeText: String,
    watchNowButtonTitle: String,
    viewDetailsButtonTitle: String
) {

    // Needed by Coil's ImageRequest.Builder for the image request below.
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp) // 10 top/bottom, 16 left/right
            .clickable { }
            // Add border to the main container
            .border(
                width = 2.dp,
                color = gray,
                shape = RoundedCornerShape(8.dp)
            )
            .height(90.dp)
            .background(
                lightGray,
                RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {

        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterEnd)
                .padding(end = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Coil loads imageUrl with a crossfade. If the load fails, it shows the court_sample
            // drawable. Crop fills the fixed 170dp width at the row's full height. Only the start
            // corners are rounded, to match the card's left edge.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(courtItem.imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "Court item image",
                modifier = Modifier
                    .fillMaxHeight()
                    .width(170.dp)
                    .clip(RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)),
                error = painterResource(id = R.drawable.court_sample),
                contentScale = ContentScale.Crop
            )

            // Shows the same title and round texts as the phone card, with the same two-line
            // limits. Here there is no badge, because in this layout the badge lives in the second
            // Row.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 10.dp, top = 16.dp, end = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = courtItem.matchTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp, top = 8.dp, end = 16.dp),
                    color = white,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = 14.sp
                    ),
                )
                Text(
                    text = courtItem.round ?: "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp, top = 8.dp, end = 16.dp),
                    color = white,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = 13.sp
                    ),
                )
            }
        }

        // This row is aligned to CenterEnd like the first one, so its badge, spacer and button sit
        // at the card's right edge.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterEnd)
                .padding(start = 16.dp, end = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The same translucent badge box as the phone card, but with no outer padding, so it
            // sits right against the spacer.
            Box(
                modifier = Modifier
                    .background(
                        color = Color(0xA6091209),
                        RoundedCornerShape(size = 2.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                if (courtItem.status == "LIVE") {
                    Badge(
                        text = liveBadgeText.uppercase(),
                        textColor = Color.White,
                        isLive = true
                    )
                }
                if (courtItem.status == "REPLAY") {
                    Badge(
                        text = replayBadgeText.uppercase(),
                        textColor = Color.White,
                    )
                }
                // As on phones, the upcoming badge shows the start time from formatTime and is not
                // upper-cased.
                if (courtItem.status == "UPCOMING") {
                    val formattedTime = formatTime(courtItem.startTime)
                    Badge(
                        text = formattedTime,
                        textColor = Color.White
                    )
                }
            }

            // The gap between badge and button is 124dp for upcoming rows and 130dp for every
            // other status, so it shrinks by 6dp when the status is UPCOMING.
            Spacer(modifier = Modifier.width(if(courtItem.status == "UPCOMING") 124.dp else 130.dp))

            Button(
                onClick = { onLiveEventClick(courtItem.contentId) },
                modifier = Modifier
                    .padding(end = 16.dp)
                    .height(40.dp)
                    .wrapContentWidth(),
                shape = CircleShape,
                border = BorderStroke(1.dp, gray),
                colors = ButtonDefaults.buttonColors(backgroundColor = backgroundGreen)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Same label rule as the phone card: only LIVE and REPLAY show the watch-now
                    // title.
                    val buttonTitle = when (courtItem.status) {
                        "LIVE" -> watchNowButtonTitle
                        "REPLAY" -> watchNowButtonTitle
                        else -> viewDetailsButtonTitle
                    }
                    Text(
                        text = buttonTitle,
                        modifier = Modifier.padding(start = 10.dp, end = 8.dp),
                        color = fontsGray,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 12.sp
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Header content for the first list item: a 32dp top gap, the back button, the court name, and a
 * subtitle. Tapping the back button calls the same onBackClick that the lifecycle check in
 * ScheduleViewMatchesScreen triggers.
 */
@Composable
private fun ScheduleViewMatchesHeader(viewModel: TCHScheduleViewMatchesViewModel) {
    Spacer(modifier = Modifier.height(32.dp))

    TCHBackButton(
        viewModel.backButtonLabel,
        onClick = {
            viewModel.onBackClick()
        },
        modifier = Modifier.padding(start = 16.dp)
    )

    Text(
        text = viewModel.courtName,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        color = white,
        style = MaterialTheme.typography.titleSmall.copy(fontSize = 18.sp),
        textAlign = TextAlign.Start,
    )

    // Joins the tournament name and date with " | ", so a name "A" and date "B" give "A | B". Two
    // lines with an ellipsis leave room for long names.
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

/**
 * Shown only when at least one item is LIVE or UPCOMING; the text comes from liveAndUpcomingTitle.
 */
@Composable
private fun LiveSectionHeader(viewModel: TCHScheduleViewMatchesViewModel) {
    Text(
        text = viewModel.liveAndUpcomingTitle,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        color = white,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Builds one row of the live-and-upcoming section. It chooses the tablet or phone card and fills
 * both with the same view-model labels. The replay badge text reuses replayTitle, the same string
 * the replay section header shows.
 */
@Composable
private fun LiveCourtItem(
    context: Context,
    courtItem: CourtItem,
    onLiveEventClick: (Int) -> Unit,
    formatTime: (String) -> String,
    viewModel: TCHScheduleViewMatchesViewModel,
) {
    // Checked again each time the row composes, so the layout choice is made per row, not once per
    // list.
    val isTablet = context.isTablet()
    if (isTablet) {
        CourtItemTablet(
            courtItem = courtItem,
            onLiveEventClick = onLiveEventClick,
            formatTime = formatTime,
            liveBadgeText = viewModel.liveBadgeTitle,
            replayBadgeText = viewModel.replayTitle,
            watchNowButtonTitle = viewModel.watchNowButtonTitle,
            viewDetailsButtonTitle = viewModel.viewDetailsButtonTitle,
        )
    } else {
        CourtItem(
            courtItem = courtItem,
            onLiveEventClick = onLiveEventClick,
            formatTime = formatTime,
            liveBadgeText = viewModel.liveBadgeTitle,
            replayBadgeText = viewModel.replayTitle,
            watchNowButtonTitle = viewModel.watchNowButtonTitle,
            viewDetailsButtonTitle = viewModel.viewDetailsButtonTitle,
        )
    }
}

/**
 * Shown only when at least one item has status "REPLAY". It uses replayTitle, the same text that
 * replay rows show in their badge.
 */
@Composable
private fun ReplaySectionHeader(viewModel: TCHScheduleViewMatchesViewModel) {
    Text(
        text = viewModel.replayTitle,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        color = white,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * One court row in the replay section; its body is the same as LiveCourtItem's.
 */
@Composable
private fun ReplayCourtItem(
    context: Context,
    courtItem: CourtItem,
    onLiveEventClick: (Int) -> Unit,
    formatTime: (String) -> String,
    viewModel: TCHScheduleViewMatchesViewModel,
) {
    val isTablet = context.isTablet()
    if (isTablet) {
        CourtItemTablet(
            courtItem = courtItem,
            onLiveEventClick = onLiveEventClick,
            formatTime = formatTime,
            liveBadgeText = viewModel.liveBadgeTitle,
            replayBadgeText = viewModel.replayTitle,
            watchNowButtonTitle = viewModel.watchNowButtonTitle,
            viewDetailsButtonTitle = viewModel.viewDetailsButtonTitle,
        )
    } else {
        CourtItem(
            courtItem = courtItem,
            onLiveEventClick = onLiveEventClick,
            formatTime = formatTime,
            liveBadgeText = viewModel.liveBadgeTitle,
            replayBadgeText = viewModel.replayTitle,
            watchNowButtonTitle = viewModel.watchNowButtonTitle,
            viewDetailsButtonTitle = viewModel.viewDetailsButtonTitle,
        )
    }
}
