/*
 * Shows one tournament as a single scrolling list: a banner header, a horizontal row of tournament
 * days, then a live lane and a replay lane for each court, each lane rendered by its own item view
 * model. SingleTournamentScreen asks the view model to load the tournament on entry and to reload
 * it after a stop/resume cycle. It logs a screen view on resume once data is present, and scrolls
 * the day row to the selected date once. Tapping a day stores it as selectedDate and asks the view
 * model to load that day's content. Court item view models are cached in two maps keyed by event
 * ids, so recomposition reuses them until a reload clears both maps.
 */
package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.ui.draw.alpha
import org.joda.time.DateTime
import us.rensatia.ui.appearance.colors.borderGray
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.elements.LoadingNextPageItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import us.rensatia.R
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentItemViewModel
import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentViewModel
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.iconsGray
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.appearance.colors.whiteAlpha80
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Reads all data from the view model and only creates the per-court item view models itself;
 * tournamentId is used for both the first load and every reload.
 */
@Composable
fun SingleTournamentScreen(
  viewModel: TCHSingleTournamentViewModel,
  tournamentId: Int
) {
  val context = LocalContext.current
  val tournamentDaysLazyRowState = rememberLazyListState()
  // Once this is true the day row is never scrolled automatically again. It is set only after an
  // actual scroll, so a selected date at index 0 or one not found (-1) leaves it false and a later
  // selectedDate change can still trigger the scroll.
  val initialScrollToTheSelectedDate = remember { mutableStateOf(false) }
  val lifecycleEvent = rememberLifecycleEvent()
  // Starts at ON_ANY so that the first resume after entering the screen has no ON_STOP predecessor
  // and does not count as a return.
  val lastLifecycleEvent = remember {
    mutableStateOf<Lifecycle.Event>(Lifecycle.Event.ON_ANY)
  }

  // Scroll the day row to the selected date once
  LaunchedEffect(viewModel.selectedDate) {
    if (!initialScrollToTheSelectedDate.value) {
      // The index follows the iteration order of tournamentDays, which is the same order
      // DaySelections uses for its items. For example, with three days and the third selected, the
      // index is 2 and the row scrolls to item 2.
      val index = viewModel.tournamentDays.entries.indexOfFirst { it.key == viewModel.selectedDate }
      if (index > 0) {
        tournamentDaysLazyRowState.scrollToItem(index)
        initialScrollToTheSelectedDate.value = true
      }
    }
  }

  val ottTournamentData = viewModel.ottTournamentData
  val ottTournamentCourtData = viewModel.ottTournamentCourtData
  val courts = ottTournamentCourtData?.data?.courts

  // Holds the live-lane item view models by event-id key. The map is mutated in place, so adding
  // or removing entries does not by itself cause recomposition. Only the map reference is held in
  // state.
  val courtsViewModelsLive =
    remember { mutableStateOf<MutableMap<String, TCHSingleTournamentItemViewModel>>(mutableMapOf()) }
  val courtsViewModelsReplay = remember {
    mutableStateOf<MutableMap<String, TCHSingleTournamentItemViewModel>>(mutableMapOf())
  }

  // Keyed on Unit, so the first load runs once each time the screen enters composition, not on
  // every recomposition.
  LaunchedEffect(Unit) {
    viewModel.loadTournament(tournamentId)
  }

  // Reloads only when ON_RESUME directly follows ON_STOP, which means coming back from the
  // background. A plain pause and resume, or the first resume, does not reload. Both caches are
  // cleared before reloadData so that the court list built after the reload creates new item view
  // models instead of reusing the old ones.
  LaunchedEffect(lifecycleEvent) {
    val prev = lastLifecycleEvent.value
    lastLifecycleEvent.value = lifecycleEvent
    if (lifecycleEvent == Lifecycle.Event.ON_RESUME && prev == Lifecycle.Event.ON_STOP) {
      // update data
      courtsViewModelsLive.value.clear()
      courtsViewModelsReplay.value.clear()
      viewModel.reloadData(tournamentId)
    }
  }

  // Keyed on both values, so a view is logged on every resume that already has data, and also when
  // data arrives while the screen is resumed. The tournament name is used as the screen name.
  LaunchedEffect(lifecycleEvent, ottTournamentData) {
    if (lifecycleEvent == Lifecycle.Event.ON_RESUME && ottTournamentData != null) {
      val tchAnalytics = TCHAnalytics(context)
      tchAnalytics.logScreenView(ottTournamentData.data.name)
    }
  }

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(
        brush = Brush.radialGradient(
          colors = listOf(gradientStartColor, gradientEndColor),
          radius = 2000f,
          tileMode = TileMode.Repeated
        )
      )
  ) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
      item { Header(viewModel) }
      item { DaySelections(viewModel, tournamentDaysLazyRowState) }
      // When isContentAvailable is false, the list shows the courts, or the empty-courts text if
      // there are no courts. When it is true, only the LoadingNextPageItem row follows the header
      // and day row.
      if (!viewModel.isContentAvailable) {
        if (!courts.isNullOrEmpty()) {
          courts.forEach { (key, value) ->
            val eventIds = when {
              value.size > 1 -> value.joinToString(",") { it.event?.id.toString() }
              value.size == 1 -> value.firstOrNull()?.event?.id.toString()
              else -> ""
            }
            // The live and replay lanes for one court are built from the same eventIds and court
            // key. They differ only in the two string arguments passed to createItemViewModel. The
            // `?: … .also` pattern creates a model only on a cache miss and stores it straight
            // away.
            val liveModel = courtsViewModelsLive.value[eventIds] ?: viewModel.createItemViewModel(
              eventIds,
              "1",
              "2,3",
              key
            ).also { courtsViewModelsLive.value[eventIds] = it }

            val replayModel = courtsViewModelsReplay.value[eventIds] ?: viewModel.createItemViewModel(
              eventIds,
              "2",
              "3",
              key
            ).also { courtsViewModelsReplay.value[eventIds] = it }

            // Each court adds three list items in a fixed order: the live lane, a conditional gap,
            // and the replay lane.
            item { courtItemHeader(liveModel) }
            item {
              courtItemDetails(
                model = liveModel, replayModel = replayModel
              )
            }
            item { courtItemFooter(replayModel) }
          }
        } else {
          // While loading, no placeholder item is added here; only LoadingScreen reflects the
          // loading state.
          if (!viewModel.isLoading)
            item {
              loadingItem(viewModel)
            }
        }
      } else {
        item { respectYourOpponent() }
      }
    }
  }
  // Shown or hidden purely from isLoading, independently of which list branch was chosen.
  LoadingScreen(viewModel.isLoading)
}

@Composable
private fun Header(viewModel: TCHSingleTournamentViewModel) {
  // Layers a fixed 250dp banner with its own 60% black scrim under the text column, with further
  // black layers stacked over the header area.
  Box(modifier = Modifier.fillMaxSize()) {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(250.dp)
    ) {
      val context = LocalContext.current
      // Shows the placeholder drawable until the banner loads, then crossfades in. It is cropped
      // to fill the full width at 250dp height.
      AsyncImage(
        model = ImageRequest.Builder(context)
          .placeholder(R.drawable.tournament_banner_sample)
          .data(viewModel.tournamentBannerImage)
          .crossfade(true)
          .build(),
        contentDescription = "",
        modifier = Modifier
          .fillMaxWidth()
          .height(250.dp),
        contentScale = ContentScale.Crop
      )
      Spacer(
        modifier = Modifier
          .fillMaxSize()
          .background(Color.Black.copy(alpha = 0.6f))
      )
    }
    Spacer(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.Black.copy(alpha = 0.6f))
        .zIndex(1f)
    )
    Column(modifier = Modifier.fillMaxSize()) {
      Box(
        modifier = Modifier
          .fillMaxSize()
          .background(Color.Black.copy(alpha = 0.6f))
      )
      Spacer(modifier = Modifier.height(24.dp))
      TCHBackButton(
        viewModel.backButtonLabel,
        { viewModel.onBackClick() },
        Modifier
          .align(Alignment.Start)
          .padding(start = 16.dp)
      )
      Spacer(modifier = Modifier.height(16.dp))
      Text(
        text = viewModel.tournamentName,
        modifier = Modifier.padding(horizontal = 16.dp),
        color = white,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.titleMedium.copy(fontSize = 22.sp)
      )
      Spacer(modifier = Modifier.height(8.dp))
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        val statusTitle: String
        val statusIcon: Painter?
        val isActive: Boolean
        // Matches the status text case-insensitively, so "ACTIVE" and "active" both select the
        // green icon and light-green label. Any other value, including an empty one, gives no icon
        // and an empty title.
        when {
          viewModel.tournamentStatus.equals("Active", ignoreCase = true) -> {
            statusTitle = viewModel.tournamentsActiveTitle
            statusIcon = painterResource(R.drawable.ic_active_tournament_24dp_green)
            isActive = true
          }
          viewModel.tournamentStatus.equals("Upcoming", ignoreCase = true) -> {
            statusTitle = viewModel.tournamentsUpcomingTitle
            statusIcon = painterResource(R.drawable.ic_upcoming_tournamet_24dp_white)
            isActive = false
          }
          viewModel.tournamentStatus.equals("Completed", ignoreCase = true) -> {
            statusTitle = viewModel.tournamentsCompletedTitle
            statusIcon = painterResource(R.drawable.ic_completed_tournamet_24dp_white)
            isActive = false
          }
          else -> {
            statusTitle = ""
            statusIcon = null
            isActive = false
          }
        }
        statusIcon?.let {
          Icon(
            painter = it,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.Unspecified
          )
        }
        // The title Text is emitted even when empty, so the 8dp start padding stays and the date
        // keeps the same offset.
        Text(
          text = statusTitle,
          modifier = Modifier.padding(start = 8.dp),
          color = if (isActive) lightGreen else white,
          style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold)
        )
        Text(
          text = viewModel.tournamentDate,
          modifier = Modifier
            .wrapContentWidth()
            .padding(start = 24.dp),
          color = whiteAlpha80,
          textAlign = TextAlign.Start,
          style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
        )
      }
      Spacer(modifier = Modifier.height(8.dp))
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // The venue and surface groups appear only when their text is not blank. weight(1f, fill =
        // false) lets them share the row width without stretching when the text is short.
        if (viewModel.tournamentVenue.isNotBlank()) {
          Row(
            modifier = Modifier.weight(1f, fill = false),
            verticalAlignment = Alignment.CenterVertically
          ) {
            Icon(
              painter = painterResource(R.drawable.ic_venue_location_gray_24dp),
              contentDescription = null,
              modifier = Modifier.size(20.dp),
              tint = Color.Unspecified
            )
            Text(
              text = viewModel.tournamentVenue,
              modifier = Modifier
                .wrapContentWidth()
                .padding(start = 8.dp),
              color = iconsGray,
              textAlign = TextAlign.Start,
              style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
            )
          }
        }
        if (viewModel.tournamentSurface.isNotBlank()) {
          Row(
            modifier = Modifier.weight(1f, fill = false),
            verticalAlignment = Alignment.CenterVertically
          ) {
            Icon(
              painter = painterResource(R.drawable.ic_court_surface_gray_24dp),
              contentDescription = null,
              modifier = Modifier.size(20.dp),
              tint = Color.Unspecified
            )
            Text(
              text = viewModel.tournamentSurface,
              modifier = Modifier
                .wrapContentWidth()
                .padding(start = 8.dp),
              color = iconsGray,
              textAlign = TextAlign.Start,
              style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
            )
          }
        }
      }
    }
  }
}

@Composable
private fun DaySelections(
  viewModel: TCHSingleTournamentViewModel,
  tournamentDaysLazyRowState: LazyListState
) {
  LazyRow(
    modifier = Modifier
      .fillMaxWidth()
      .background(black),
    state = tournamentDaysLazyRowState
  ) {
    // The entry index is passed on so that each day item can look up the entry that follows it.
    viewModel.tournamentDays.entries.forEachIndexed { index, (key, value) ->
      item { dayItem(viewModel, key, index, value) }
    }
  }
}

@Composable
private fun dayItem(
  viewModel: TCHSingleTournamentViewModel,
  day: String,
  index: Int,
  date: String,
) {
  val selected = viewModel.selectedDate == day
  // Date of the following tournament day, if there is one
  val nextDate = viewModel.tournamentDays.entries.elementAtOrNull(index + 1)?.value

  // The click updates selectedDate first, then loads content for this day's date and the next
  // day's date. On the last day, nextDate is null.
  Box(
    modifier = Modifier
      .height(50.dp)
      .background(black)
      .clickable(
        onClick = {
          viewModel.selectedDate = day
          viewModel.loadTournamentContent(date, nextDate)
        }
      ),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier
        .wrapContentWidth()
        .padding(horizontal = 16.dp)
        .align(Alignment.Center),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        text = day,
        color = if (selected) white else fontsGray,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium.copy(
          fontSize = 12.sp,
          fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
      )

      Text(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        text = if (date.isNotBlank()) {
          // Joda's DateTime.parse reads the stored date text and formats it as a short month and
          // two-digit day. Text it cannot parse makes it throw, and blank text shows nothing.
          DateTime.parse(date).toString("MMM dd")
        } else {
          ""
        },
        color = fontsGray,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium.copy(fontSize = 10.sp)
      )
    }

    // The underline is always laid out and only its alpha changes. This keeps selected and
    // unselected items the same size, so the row does not shift on selection.
    Divider(
      modifier = Modifier
        .width(60.dp)
        .padding(horizontal = 1.dp)
        .alpha(if (selected) 1F else 0F)
        .align(Alignment.BottomCenter),
      color = orange,
      thickness = 3.dp
    )
  }
}

@Composable
private fun loadingItem(viewModel: TCHSingleTournamentViewModel) {
  // Shows the view model's courtsEmptyText, centered, with side and top padding.
  Text(
    modifier = Modifier
      .fillMaxWidth()
      .padding(start = 24.dp, top = 32.dp, end = 24.dp),
    text = viewModel.courtsEmptyText,
    color = borderGray,
    textAlign = TextAlign.Center,
    style = MaterialTheme.typography.bodyMedium,
  )
}

@Composable
private fun courtItemHeader(liveLaneViewModel: TCHSingleTournamentItemViewModel) {
  // Delegates the live lane entirely to SingleTournamentItemScreen with the cached live item view
  // model.
  SingleTournamentItemScreen(viewModel = liveLaneViewModel)
}

/**
 * Space between a court's live lane and its replay lane, while both have content.
 */
@Composable
private fun courtItemDetails(
  model: TCHSingleTournamentItemViewModel,
  replayModel: TCHSingleTournamentItemViewModel
) {
  // The gap appears only if both lanes report hasData; otherwise the item emits nothing and takes
  // no height.
  if (model.hasData && replayModel.hasData) {
    Spacer(modifier = Modifier.height(8.dp))
  }
}

/**
 * List item that renders one replay lane through its own item viewModel.
 */
@Composable
private fun courtItemFooter(replayLaneViewModel: TCHSingleTournamentItemViewModel) {
  SingleTournamentItemScreen(viewModel = replayLaneViewModel)
}

/**
 * Shown in place of the courts while the selected day's content loads.
 */
@Composable
private fun respectYourOpponent() {
  // Spans the full list width, directly below the day row.
  LoadingNextPageItem(Modifier.fillMaxWidth())
}
