/*
 * Renders the plus tab of the schedule as a paged list of tournaments, each followed by one card
 * per court group, under a date header that opens a picker dialog. The screen keeps three things:
 * a date picker state stored in the view model's flow, a locally remembered confirmed date, and a
 * paging stream of tournaments. Confirming a date stores it and asks the view model to reload
 * tournaments for that day. Cards get their status badge from the view model, and that badge also
 * decides whether a group is shown at all. Card and header clicks go back to the view model
 * through forwarding lambdas, and phones and tablets get different header and card layouts.
 */
package us.rensatia.ui.compose.schedule

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import us.rensatia.R
import us.rensatia.ui.appearance.colors.borderGray
import us.rensatia.ui.elements.LoadingNextPageItem
import us.rensatia.ui.elements.custom.RoundedBorderText
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.LazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.flow.update
import ott.api.entities.tournament.Court
import ott.api.entities.tournament.OTTScheduleTournament
import us.rensatia.isTablet
import us.rensatia.presentation.viewmodels.schedule.ScheduleTabsContainerViewModel
import us.rensatia.ui.appearance.colors.backgroundGreen
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.lightGray
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.appearance.colors.transparentWhite
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.custom.TCHDatePickerDialog

/**
 * Entry point for the plus tab. The composable itself owns only the dialog flag and the confirmed
 * date. The picker state is written into the view model's flow the first time it is created, so a
 * later composition finds it there and reuses it instead of building a fresh one.
 */
@Composable
fun SchedulePlusScreen(viewModel: ScheduleTabsContainerViewModel) {
    // The context is also used to decide the layout for this screen.
    val context = LocalContext.current
    // Computed once per composition and passed down, so the header, tournament headers and cards
    // all use the same phone or tablet choice.
    val isTablet = context.isTablet()

    // Without a stored picker state, create one and publish it to the view model
    val datePickerState = viewModel.datePickerPlusState.collectAsState().value
        ?: rememberDatePickerState(initialSelectedDateMillis = viewModel.getInitialSelectedDate()).also { newState ->
            viewModel.datePickerPlusState.update { newState }
        }
    // The flag is remembered locally, so the dialog starts closed whenever the screen enters
    // composition. Only the header click sets it to true, and both dialog callbacks set it back to
    // false.
    val showDatePicker = remember { mutableStateOf(false) }
    // Remembered as the view model's own state object, so the write in onConfirm goes to the
    // same holder the header reads.
    val isDateSelected = remember { viewModel.isDateSelected }
    // Like isDateSelected, this is the view model's own state object. The header compares its
    // value with selectedDateToShow to pick a title.
    val todayDate = remember { viewModel.todayDate }
    // Seeded once from the picker state and then kept separately, so the dialog and the court
    // cards see the last confirmed date rather than a date the user is still scrolling to in the
    // open picker.
    val selectedDate = remember { mutableLongStateOf(datePickerState.selectedDateMillis ?: viewModel.getInitialSelectedDate()) }

    // The snapshot list, the placeholder count and the load states used below all come from this
    // one paging items object, collected from the view model's tournament flow.
    val items: LazyPagingItems<OTTScheduleTournament> = viewModel.tournamentsEventsState.collectAsLazyPagingItems()

    // These lambdas only forward to the view model, so child composables get plain functions
    // instead of the view model for these actions.
    val getStatusBadge: (List<Court>) -> Triple<String, Color, Boolean> = { courts ->
        viewModel.getStatusBadge(courts)
    }

    // The callback passes on the tournament name together with the whole court group, not just the
    // single court the card displays.
    val onCourtClick: (String, List<Court>) -> Unit = { tournamentName, courtList ->
        viewModel.onCourtClick(tournamentName, courtList)
    }

    // The callback receives the tournament id from the tablet link, the tablet arrow or the phone
    // arrow, which all behave the same.
    val onTournamentClick: (Int) -> Unit = {
        viewModel.onTournamentClick(it)
    }

    // The repeated radial gradient with a large radius fills the whole screen behind the list, and
    // the picker dialog is layered above it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(gradientStartColor, gradientEndColor),
                    radius = 2000f,
                    tileMode = TileMode.Repeated
                )
            ),

        contentAlignment = Alignment.TopStart
    ) {

        // Empty data is shown only once loading has finished, so a blank list while the first page
        // is still loading does not flash the no-data message. A list whose tournaments all have
        // null or empty courts also counts as empty, because none of them would render a court
        // card.
        val noData = if (items.itemCount == 0 || items.itemSnapshotList.items.all { it.courts.isNullOrEmpty() }) {
            // isLoading is the view model's own flag, not the paging refresh state. Example: one
            // loaded tournament whose courts are empty gives itemCount 1, but all() is true, so
            // the no-data item appears once isLoading is false.
            !viewModel.isLoading
        } else false

        // The list is built again whenever the paging snapshot, the load state or noData changes.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The header is always the first item, so the date picker stays reachable even when
            // there is no data. It receives the state holders themselves so its click can set
            // showDatePicker directly.
            item { SchedulePlusHeader(isTablet, viewModel, isDateSelected, todayDate, showDatePicker) }

            // Shown above the data while a refresh runs, so it can appear together with items from
            // an earlier page.
            if (items.loadState.refresh == LoadState.Loading) {
                // This row follows the paging refresh state, while the no-data item follows the
                // view model's isLoading, so the two are decided independently and can appear at
                // different times.
                item { SchedulePlusLoadingItem() }
            }

            // When this item shows, the loop below emits only headers that draw nothing, because
            // every loaded tournament has null or empty courts.
            if (noData) { item { SchedulePlusNoDataItem(viewModel) } }

            // Only the items already loaded into the snapshot are emitted, each as its own lazy
            // item. Each header reads its position through the paging items, so reaching the last
            // ones requests the next page.
            val placeholdersBefore = items.itemSnapshotList.placeholdersBefore
            // Tournaments counted as placeholders produce nothing here. Each loaded tournament
            // adds one header item plus one item for each court group whose badge text is not
            // empty.
            items.itemSnapshotList.items.forEachIndexed { index, tournament ->
                item {
                    // placeholdersBefore shifts the snapshot index to the paging index. For
                    // example, with 3 placeholders before, the first loaded tournament is read as
                    // items[3]. The returned value is discarded, and the header uses the
                    // tournament from the snapshot instead.
                    items[placeholdersBefore + index]
                    // The header item is emitted even for tournaments without courts.
                    // TournamentHeader then draws nothing, which leaves an empty lazy item.
                    TournamentHeader(tournament, isTablet, viewModel, onTournamentClick)
                }

                // Each entry of the courts map becomes its own card; the key is ignored and only
                // the list of courts under it is passed on.
                tournament.courts?.forEach { (_, courtList) ->
                    val statusBadge = getStatusBadge(courtList)
                    // A court group whose badge text is empty is skipped entirely, so the badge
                    // text also decides whether the court is visible at all, not only what label
                    // it shows.
                    if (statusBadge.first != "") {
                        // The badge is worked out while the list is built, for every group
                        // including those far off screen. The same Triple is then passed down
                        // unchanged to the card.
                        item { CourtCardItem(isTablet, tournament, courtList, onCourtClick, statusBadge, viewModel, selectedDate) }
                    }
                }
            }

            when {
                // Every load state branch is empty, so these states currently produce no extra
                // rows.
                items.loadState.refresh is LoadState.Loading -> { }

                items.loadState.refresh is LoadState.Error -> { }

                items.loadState.append is LoadState.Loading -> { }

                items.loadState.append is LoadState.Error -> { }
            }
        }

        // Dismissing only closes the dialog, so selectedDate keeps the last confirmed value even
        // though the picker state may still hold a date the user moved to. On confirm,
        // selectedDate is written before the reload so loadPlusPageTournaments receives the new
        // millis. A picker with no selection falls back to the view model's initial date.
        TCHDatePickerDialog(
            show = showDatePicker.value,
            onDismiss = {
                showDatePicker.value = false
            },
            onConfirm = {
                showDatePicker.value = false
                viewModel.isDateSelected.value = true
                selectedDate.longValue = datePickerState.selectedDateMillis ?: viewModel.getInitialSelectedDate()
                viewModel.loadPlusPageTournaments(selectedDate.longValue, true)
            },
            selectedDate.longValue,
            datePickerState
        )
    }
}

/**
 * Phone court card. A bordered box stacks the badge row and the court name on the left and places
 * a pill button at the top end, which reports the tournament name and the group's courts when
 * clicked.
 */
@Composable
fun PlusCourtItem(
    tournamentName: String,
    tournamentDate: Long,
    courtList: List<Court>,
    onCourtClick: (String, List<Court>) -> Unit,
    statusBadge: Triple<String, Color, Boolean>,
    courtNotDetectedText: String,
    viewMatchesButtonTitle: String
) {
    // The card shows only the first court of the group, and it throws if the list is empty.
    // Callers must pass a non-empty list. The whole list still goes to onCourtClick.
    val court = courtList.first()

    // Padding comes first, so the border and the fill sit inside a 16dp side margin, with 10dp
    // above and below each card. The 100dp height belongs to the bordered area itself, not
    // counting that padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .border(width = 2.dp, color = gray, shape = RoundedCornerShape(8.dp))
            .height(100.dp)
            .background(lightGray, shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    )  {
        // The 16dp top padding plus the badge row's own 6dp puts the badge 22dp below the top of
        // the card's inner area.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .wrapContentWidth()
                .padding(start = 10.dp, top = 16.dp, end = 8.dp),
        ) {
            // The 6dp spacing separates the dot from the badge text. When the dot is hidden, the
            // text starts at the row's 8dp start padding.
            Row (
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 8.dp, top = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The third badge value only toggles the dot. The badge text and its colour come
                // from the first and second values.
                if (statusBadge.third) {
                    // The box background paints the green circle at the full 8dp size; the draw
                    // callback draws nothing, leaving the canvas unchanged.
                    Canvas(
                        modifier = Modifier
                            .size(8.dp)
                            .background(lightGreen, shape = CircleShape)
                    ) { }
                }

                // Font padding is turned off so the capitalised label lines up vertically with the
                // 8dp dot in the same row.
                Text(
                    text = statusBadge.first.uppercase(),
                    letterSpacing = 0.6.sp,
                    style = MaterialTheme.typography.titleSmall.copy(
                        color = statusBadge.second,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(700),
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
            // When the nested court or its display name is null, the caller's not-detected text is
            // shown instead. A single line with ellipsis keeps the card at its fixed height.
            Text(
                text = court.court?.displayName ?: courtNotDetectedText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 14.dp, end = 16.dp),
                color = white,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontSize = 14.sp
                )
            )
        }

        // Aligned to the top end of the box and drawn after the column, so it sits on top of the
        // court name if the name runs wide. The name's end padding and its single-line ellipsis
        // limit that overlap.
        Button(
            onClick = {
                onCourtClick(tournamentName, courtList)
            },
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .height(38.dp)
                .wrapContentWidth()
                .align(Alignment.TopEnd),
            shape = CircleShape,
            border = BorderStroke(1.dp, gray),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundGreen
            )
        ){
            // fillMaxHeight inside the 38dp button centres the label vertically.
            Row (
                modifier = Modifier
                    .fillMaxHeight()
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label is 12sp here and 14sp on the tablet card. Otherwise the two buttons
                // style it the same way.
                Text(
                    text = viewMatchesButtonTitle,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                    color = fontsGray,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontSize = 12.sp
                    )
                )
            }
        }
    }
}

/**
 * Tablet court card. A 90dp box holds the court logo and name aligned to its start, and the badge
 * dot, badge text and button grouped at its end.
 */
@Composable
fun PlusCourtItemTablet(
    tournamentName: String,
    tournamentDate: Long,
    courtList: List<Court>,
    onCourtClick: (String, List<Court>) -> Unit,
    statusBadge: Triple<String, Color, Boolean>,
    courtNotDetectedText: String,
    viewMatchesButtonTitle: String
) {
    // Like the phone card, this throws on an empty list and displays only the first court's name
    // and logo.
    val court = courtList.first()
    // The context is needed to build the image request for the logo.
    val context = LocalContext.current

    // Same margins, border and fill as the phone card, but 90dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .border(width = 2.dp, color = gray, shape = RoundedCornerShape(8.dp))
            .height(90.dp)
            .background(lightGray, shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    )  {
        // A missing logo becomes an empty URL, so the image slot keeps its width and its
        // transparent background instead of collapsing.
        val url: String = court.court?.logo?.url ?: ""
        // The start and end rows are positioned separately in the Box. Nothing limits the name
        // row's width against the end row, so a long name can reach under the badge group.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image fills the card height at a fixed 170dp width with Crop, so logos of any
            // shape are cut to fit rather than letterboxed. The background comes before clip, so
            // the transparent white fill keeps square corners and only the image gets the rounded
            // left corners.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(url)
                    .crossfade(true)
                    .build(),
                contentDescription = "Court item image",
                modifier = Modifier
                    .fillMaxHeight()
                    .width(170.dp)
                    .background(transparentWhite)
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 8.dp)),
                contentScale = ContentScale.Crop
            )

            // The 24dp start padding adds to the row's 8dp spacing, so the name begins 32dp after
            // the image.
            Text(
                text = court.court?.displayName ?: courtNotDetectedText,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 24.dp, end = 16.dp),
                color = white,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontSize = 14.sp
                )
            )
        }

        // Badge and button share one row here, unlike the phone card, where the button is aligned
        // on its own at the top end.
        Row (
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterEnd)
                .padding(start = 16.dp, end = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (statusBadge.third) {
                // Draw callback that draws nothing; the background paints the dot.
                Canvas(
                    modifier = Modifier
                        .size(8.dp)
                        .background(lightGreen, shape = CircleShape)
                ) { }
            }

            // Same uppercase, colour and 700 weight as the phone badge, so a status looks the same
            // on both layouts.
            Text(
                text = statusBadge.first.uppercase(),
                letterSpacing = 0.6.sp,
                style = MaterialTheme.typography.titleSmall.copy(
                    color = statusBadge.second,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(700),
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )

            // The 124dp start padding is the gap between the badge text and the button. It counts
            // toward the row's width, so the end group is at least 124dp wider than its visible
            // parts.
            Button(
                onClick = {
                    onCourtClick(tournamentName, courtList)
                },
                modifier = Modifier
                    .padding(start = 124.dp, top = 0.dp, end = 16.dp)
                    .height(40.dp)
                    .wrapContentWidth(),
                shape = CircleShape,
                border = BorderStroke(1.dp, gray),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = backgroundGreen
                )
            ){
                Row (
                    modifier = Modifier
                        .fillMaxHeight()
                        .wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = viewMatchesButtonTitle,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 0.dp),
                        color = fontsGray,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontSize = 14.sp
                        )
                    )
                }
            }
        }
    }
}

/**
 * Lazy list item showing the selected date as a clickable bordered label that opens the date
 * picker.
 */
@Composable
private fun SchedulePlusHeader(
    isTablet: Boolean,
    viewModel: ScheduleTabsContainerViewModel,
    isDateSelected: MutableState<Boolean>,
    todayDate: MutableState<String>,
    showDatePicker: MutableState<Boolean>
) {
    // Tablets get a fixed 380dp width; phones stretch to the full row.
    val modifier = if (isTablet) {
        Modifier.width(380.dp)
    } else {
        Modifier.fillMaxWidth()
    }

    // The "select date" title is used only when a date was picked and it differs from today;
    // otherwise the today title is shown, still followed by the selected date.
    val stringToDisplay = if (isDateSelected.value &&
        viewModel.selectedDateToShow != todayDate.value
    ) {
        // Example: when a date was picked that differs from todayDate, the text is
        // selectDateTitle, a space, then the date. Both branches end with the same
        // selectedDateToShow.
        viewModel.selectDateTitle + " " + viewModel.selectedDateToShow
    } else {
        viewModel.todayFilterDateTitle + " " + viewModel.selectedDateToShow
    }

    RoundedBorderText(
        text = stringToDisplay,
        modifier = modifier,
        // Only opens the date picker by setting its flag to true.
        onClick = {
            showDatePicker.value = true
        },
        isTablet = isTablet
    )
}

/**
 * The loading indicator shown while the first page of tournaments loads.
 */
@Composable
private fun SchedulePlusLoadingItem() {
    // Reuses the next-page loading row at full width as the refresh indicator.
    LoadingNextPageItem(Modifier.fillMaxWidth())
}

/**
 * Lazy list item showing the centered empty-state title for the plus tab.
 */
@Composable
private fun SchedulePlusNoDataItem(viewModel: ScheduleTabsContainerViewModel) {
    // Top and side padding only, so the title sits below the list top without extra space
    // underneath.
    val textModifier = Modifier
        .fillMaxWidth()
        .padding(
            start = 24.dp,
            top = 32.dp,
            end = 24.dp,
            bottom = 0.dp
        )
    // Centred text whose colour and string come from outside this composable. It is shown only
    // when the screen decides there is no data.
    Text(
        text = viewModel.schedulePlusTabEmptyTitle,
        modifier = textModifier,
        color = borderGray,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * The tournament's name with the link that opens it, above its court cards.
 */
@Composable
private fun TournamentHeader(
    tournament: OTTScheduleTournament,
    isTablet: Boolean,
    viewModel: ScheduleTabsContainerViewModel,
    onTournamentClick: (Int) -> Unit,
) {
    // Tournaments with a null or empty courts list render nothing at all, not even the name
    // header.
    if (!tournament.courts.isNullOrEmpty()) {
        // Both branches send tournament.id to the same onTournamentClick, so the layout choice
        // changes only what can be tapped, not what a tap does.
        if (isTablet) {
            // The Box lets each child be aligned on its own: the name at CenterStart, and the link
            // and arrow at CenterEnd.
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
                // The 16dp top padding matches the name's top padding, so the arrow and name line
                // up under the Row's vertical centring.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = 16.dp),
                ) {
                    // Same border, gap ring and fill as the tablet arrow, without the CenterEnd
                    // alignment, which only applies inside the tablet Box.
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

/**
 * Lazy list item rendering one tournament's courts, choosing the tablet or phone layout.
 */
@Composable
private fun CourtCardItem(
    isTablet: Boolean,
    tournament: OTTScheduleTournament,
    courtList: List<Court>,
    onCourtClick: (String, List<Court>) -> Unit,
    badge: Triple<String,Color,Boolean>,
    viewModel: ScheduleTabsContainerViewModel,
    selectedDate: MutableLongState
) {
    // Both branches pass the same arguments; only the composable differs.
    if (isTablet) {
        // A null tournament name becomes an empty string here, so a court click from an unnamed
        // tournament reports an empty name.
        PlusCourtItemTablet(
            tournamentName = tournament.name ?: "",
            tournamentDate = selectedDate.longValue,
            courtList = courtList,
            onCourtClick = onCourtClick,
            statusBadge = badge,
            courtNotDetectedText = viewModel.courtNotDetectedTitle,
            viewMatchesButtonTitle = viewModel.viewMatchesButtonTitle
        )
    } else {
        PlusCourtItem(
            tournamentName = tournament.name ?: "",
            tournamentDate = selectedDate.longValue,
            courtList = courtList,
            onCourtClick = onCourtClick,
            statusBadge = badge,
            courtNotDetectedText = viewModel.courtNotDetectedTitle,
            viewMatchesButtonTitle = viewModel.viewMatchesButtonTitle
        )
    }
}
