/*
 * Renders a schedule tab as a scrolling list: a date filter header, an empty-list message, one row
 * per paged EPG programme, and a date picker dialog that reloads the list for the chosen day. The
 * date picker state is kept in the view model's datePickerWelnoVioState, so the first composition
 * creates it and every later composition reuses the same instance and its selection. Programme
 * rows come from the view model's paging flow and are drawn by ScheduleEpgItem. That function
 * picks a highlighted "on air" layout when the current time falls inside the programme's start and
 * end. Tapping an on-air row emits a StartPlayerAction on the shared actions flow.
 */
package us.rensatia.ui.compose.schedule

import android.content.Context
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ott.api.entities.epg.OTTEpgChannelItem
import us.rensatia.R
import us.rensatia.TCHConstants
import us.rensatia.core.Action
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel
import us.rensatia.ui.appearance.colors.blue
import us.rensatia.ui.appearance.colors.borderGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.red
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.appearance.colors.whiteAlpha80
import us.rensatia.ui.elements.custom.RoundedBorderText
import us.rensatia.ui.elements.custom.TCHDatePickerDialog

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScheduleWelnoVioContents(viewModel: ScheduleTabsContainerViewModel, actions: MutableSharedFlow<Action>) {
    // Read on every recomposition; it is used only as the picker's initial selection and as the
    // fallback when the picker has no selection.
    val currentTimeInMillis = Calendar.getInstance().timeInMillis
    // When the view model already holds a picker state it is reused; otherwise a new one is
    // remembered here and written back through the also block below.
    val datePickerState = viewModel.datePickerWelnoVioState.collectAsState().value
        ?: rememberDatePickerState(initialSelectedDateMillis = currentTimeInMillis,
            selectableDates = object : SelectableDates {
                // The picker passes the UTC midnight of each candidate day, so the current instant
                // is shifted by the zone's raw offset to compare in local wall-clock millis. With
                // offset 0 and now at 10:00 on day D, the window runs from D-1 10:00 to D+14
                // 10:00. The day values that pass are D through D+14.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                    val currentTimeInMillisWithTimeZoneOffset = System.currentTimeMillis() + TimeZone.getDefault().rawOffset
                    // from one day back up to two weeks ahead
                    return (utcTimeMillis <= currentTimeInMillisWithTimeZoneOffset + 1_209_600_000
                            && utcTimeMillis >= currentTimeInMillisWithTimeZoneOffset - 86_400_000)
                }
            })
            .also {
                // Storing the new state means later recompositions and returns to this screen take
                // the first branch of the elvis and keep the user's choice.
                viewModel.datePickerWelnoVioState.value = it
            }


    // Seeded once from the picker selection or the current time; after that it changes only in the
    // dialog's confirm handler.
    var currentDateSelected by remember { mutableLongStateOf(datePickerState.selectedDateMillis ?: currentTimeInMillis) }
    var isDatePickerVisible by remember { mutableStateOf(false) }
    // Once true it stays true, switching the header prefix from the today title to the select-date
    // title.
    var isDateSelected: Boolean by remember { mutableStateOf(false) }

    // Indexing these items from the list below is what lets paging know which positions are
    // visible and fetch further pages.
    val listState: LazyPagingItems<OTTEpgChannelItem> =
        viewModel.epgChannelItemState.collectAsLazyPagingItems()


    // Radial gradient between the two theme colours, repeated beyond a 2000-pixel radius so a
    // large screen stays covered.
    val gradientBackGround: Modifier = Modifier
        .fillMaxSize()
        .background(
            brush = Brush.radialGradient(
                colors = listOf(gradientStartColor, gradientEndColor),
                radius = 2000f,
                tileMode = TileMode.Repeated
            )
        )


    // True when no items are loaded and no refresh is running, so the message also appears after
    // an empty or failed load. It does not appear while the first page is still loading.
    val isNeedShowErrorPlaceholder: Boolean = listState.itemCount == 0
            && listState.loadState.refresh !is LoadState.Loading

    // The box layers the dialog over the list; the dialog draws only while isDatePickerVisible is
    // true.
    Box(modifier = gradientBackGround) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {

            // date filter header
            item {
                // Both branches append the view model's selectedDateToShow; only the leading title
                // differs.
                val filterText = if (isDateSelected) {
                    "${viewModel.selectDateTitle} ${viewModel.selectedDateToShow}"
                } else {
                    "${viewModel.todayFilterDateTitle} ${viewModel.selectedDateToShow}"
                }
                // Tapping the header is the only way to open the date picker.
                RoundedBorderText(
                    text = filterText,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { isDatePickerVisible = true }
                )

                Spacer(modifier = Modifier.height(16.dp))
            }

            // Placed after the header item, so the filter stays reachable when the list is empty.
            if (isNeedShowErrorPlaceholder) {
                item {
                    Text(
                        text = viewModel.scheduleWelnoVioTabEmptyTitle,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 24.dp, top = 32.dp),
                        color = borderGray,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                }

            }


            // One lazy item per loaded position. checkNotNull throws IllegalStateException if
            // paging returns null for an index, so each index must already hold a loaded item.
            items(listState.itemCount) { idx ->
                val currentEpgItem = listState[idx]

                ScheduleEpgItem(checkNotNull(currentEpgItem), actions, viewModel.onAirTitle)

            }


            if (listState.loadState.refresh is LoadState.Loading ||
                listState.loadState.append is LoadState.Loading
            ) {
            } else if (listState.loadState.refresh is LoadState.Error ||
                listState.loadState.append is LoadState.Error
            ) {
            }
        }

        // Confirming hides the dialog, marks a date as chosen and reads the selection from the
        // shared picker state. checkNotNull throws when the picker has no selected date. It then
        // asks the view model to load programmes for that millis value with true as the second
        // argument.
        TCHDatePickerDialog(
            show = isDatePickerVisible,
            onDismiss = { isDatePickerVisible = false },
            onConfirm = { currentMillis ->
                isDatePickerVisible = false
                isDateSelected = true
                currentDateSelected = checkNotNull(datePickerState.selectedDateMillis)
                viewModel.loadEpgChannelAssets(currentDateSelected, true)
            },
            selectedDate = currentDateSelected,
            datePickerState = datePickerState
        )
    }
}

/**
 * Draws one programme row in one of two layouts chosen by whether the current time lies within the
 * programme's start and end. The on-air layout shows an image, a red dot with the on-air title,
 * the time range, the title and the description, and the whole row is clickable. The other layout
 * shows a start-time badge, the time range, the title and the description, and is not clickable.
 */
@Composable
fun ScheduleEpgItem(item: OTTEpgChannelItem, actions: MutableSharedFlow<Action>, onAirTitle: String) {
    val context: Context = LocalContext.current

    // A missing image becomes an empty string, and the error painter on the image below covers a
    // failed load.
    val itemImageUrl = item.alternativeImage ?: ""

    // start and end must be ISO-8601 strings; Joda's parse throws IllegalArgumentException on
    // malformed text and keeps the offset written in the string.
    val start = DateTime.parse(item.start)
    val end = DateTime.parse(item.end)
    val now = DateTime.now()

    // Both ends are inclusive: for a 20:00–21:00 programme, a row composed at exactly 21:00 still
    // counts as on air.
    val isOnAir: Boolean = now.millis >= start.millis && now.millis <= end.millis

    // Converted to the device zone before formatting, so an item ending at 02:05Z shows as "9:05
    // PM" in a UTC-5 zone. Uppercase keeps the am/pm marker in capitals.
    val startFormatted: String =
        start.withZone(DateTimeZone.getDefault()).toString("h:mm a").uppercase()
    val endFormatted: String =
        end.withZone(DateTimeZone.getDefault()).toString("h:mm a").uppercase()

    // emit is a suspend function, so the click handler launches it in a scope tied to this row's
    // composition.
    val coroutineScope = rememberCoroutineScope()

    if (isOnAir) {

        // On-air layout: a full-width card framed by a divider at the top and another at the
        // bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(gray)
                    .align(Alignment.TopCenter)
            )

            Row(
                modifier = Modifier
                    .clickable {
                        // The same constant stream id is emitted whatever item was tapped; the
                        // item's own fields are not passed.
                        coroutineScope.launch {
                            actions.emit(
                                StartPlayerAction(
                                    TCHConstants.MVPD_STREAM_ID
                                )
                            )
                        }

                    }
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                val imageRequest = ImageRequest.Builder(context)
                    .data(itemImageUrl)
                    .crossfade(true)
                    .build()

                // Padding is applied inside the fixed 150×130 dp size, so the drawn image area is
                // 134 dp wide and 98 dp tall. The image is cropped to fill it, and the sample
                // drawable appears if loading fails.
                AsyncImage(
                    model = imageRequest, contentDescription = "EPG item image",
                    modifier = Modifier
                        .width(150.dp)
                        .height(130.dp)
                        .padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 0.dp,
                            bottom = 16.dp
                        ),
                    contentScale = ContentScale.Crop,
                    error = painterResource(id = R.drawable.epg_channel_sample)

                )

                // Weight makes the text column take all width left after the image.
                Column(
                    modifier = Modifier
                        .weight(2f)
                        .fillMaxHeight()
                        .padding(
                            start = 10.dp,
                            top = 16.dp,
                            end = 8.dp,
                            bottom = 0.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start

                ) {

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,

                        ) {
                        // A 16 dp box with 4 dp padding before its background draws an 8 dp red
                        // circle.
                        Box(
                            modifier = Modifier
                                .size(16.dp)
                                .padding(4.dp)
                                .background(red, CircleShape)
                                .align(Alignment.CenterVertically)
                        )

                        Text(
                            text = onAirTitle.uppercase(),

                            modifier = Modifier
                                .padding(start = 4.dp)
                                .align(Alignment.CenterVertically),
                            color = white,

                            style = MaterialTheme.typography.bodySmall.copy(
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.7.sp,
                                textAlign = TextAlign.Center
                            )
                        )

                        // fillMaxWidth lets the range take the rest of the row and start 16 dp
                        // after the on-air label.
                        Text(
                            text = "$startFormatted — $endFormatted",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp)
                                .align(Alignment.CenterVertically),
                            color = white,
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.bodySmall
                        )

                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // Title and description fall back to empty strings and are clipped to one and
                    // two lines with an ellipsis, keeping row heights bounded.
                    Text(
                        text = item.alternativeTitle ?: "",
                        color = white,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleSmall
                    )

                    Spacer(modifier = Modifier.height(5.dp))

                    Text(
                        text = item.alternativeDescription ?: "",
                        color = white,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodySmall
                    )
                }


            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(gray)
                    .align(Alignment.BottomCenter)
            )
        }


    } else {
        // Layout for rows not on air; it has no click handler, so only the on-air row can start
        // playback.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        18.dp,
                        alignment = Alignment.Start
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The badge shows just the start time on a blue rounded background with a thin
                    // translucent white border.
                    Box(
                        modifier = Modifier
                            .background(blue, RoundedCornerShape(8.dp))
                            .border(
                                1.dp,
                                whiteAlpha80, RoundedCornerShape(5.dp)
                            )
                    ) {
                        Text(
                            text = startFormatted,
                            modifier = Modifier
                                .padding(
                                    start = 10.dp,
                                    top = 6.dp,
                                    end = 10.dp,
                                    bottom = 6.dp
                                )
                                .align(Alignment.Center),
                            color = white,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }

                    // The full range repeats the start time already shown in the badge.
                    Text(
                        text = "$startFormatted — $endFormatted",
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = white,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = item.alternativeTitle ?: "",
                    color = white,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = item.alternativeDescription ?: "",
                    color = white,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // Only a bottom divider here, so consecutive rows are separated by one line.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(gray)
                    .align(Alignment.BottomCenter)
            )
        }
    }
}
