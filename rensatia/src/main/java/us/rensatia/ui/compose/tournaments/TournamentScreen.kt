/*
 * Builds the tournaments screen with Jetpack Compose: a black title bar, a row of group tabs, and
 * a vertically scrolling column holding up to three sections (active, upcoming, completed), each a
 * horizontally scrolling paged row of tournament cards. The view model supplies the paging flows,
 * the list states for the outer column and each row, the tab names, the titles and the date
 * formatter. The screen collects the flows into LazyPagingItems and passes them down through the
 * section builders, the section rows and the per-index card functions to TournamentItem. Tab and
 * card clicks go back to the view model through lambdas built here.
 */
package us.rensatia.ui.compose.tournaments

import us.rensatia.ui.elements.LoadingNextPageItem
import android.content.res.Resources

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import coil.compose.AsyncImage
import coil.request.ImageRequest

import ott.api.entities.tournament.OTTTournament

import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.tournaments.TCHTournamentsViewModel
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.iconsGray
import us.rensatia.ui.appearance.colors.itemsBlue
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.transparentWhite
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadImage
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Reads everything from the view model on each recomposition and remembers nothing locally, so
 * scroll positions, selection and titles live as long as the view model does. A section appears
 * only when its paging data has items and is not refreshing, and a screen-view analytics event is
 * logged on every resume.
 */
@Composable
fun TournamentScreen(viewModel: TCHTournamentsViewModel) {
    val context = LocalContext.current
    val resources: Resources = context.resources
    // collectAsLazyPagingItems collects each flow while this composable is in composition; changes
    // to itemCount and loadState recompose the screen, which then decides below whether each
    // section is shown.
    val activeTournaments: LazyPagingItems<OTTTournament> = viewModel.activeTournamentState.collectAsLazyPagingItems()
    val upcomingTournaments: LazyPagingItems<OTTTournament> = viewModel.upcomingTournamentState.collectAsLazyPagingItems()
    val completeTournaments: LazyPagingItems<OTTTournament> = viewModel.completedTournamentState.collectAsLazyPagingItems()

    //Dimensions
    val padding: Dp = 16.dp
    // Used as the top gap above the upcoming and completed headers, picked by font scale further
    // down: a scale of 1.3 gives 50dp, while 1.0 or 1.1 gives 24dp, since the test is strictly
    // greater than 1.1.
    val largeFontSize: Dp = 50.dp
    val smallFontSize: Dp = 24.dp

    //States
    val tournamentPageListState: LazyListState = viewModel.tournamentsPageListState
    // The outer column and all three rows use states owned by the view model, and all three row
    // states are also passed to viewModel.onGroupClick whenever a tab is picked.
    val activeTournamentListState: LazyListState = viewModel.activeTournamentListState
    val upcomingTournamentListState: LazyListState = viewModel.upcomingTournamentListState
    val completeTournamentListState: LazyListState = viewModel.completedTournamentListState

    //Functions
    val onGroupClick: (String) -> Unit = {name -> viewModel.onGroupClick(name,activeTournamentListState,upcomingTournamentListState,completeTournamentListState)}
    // Forwards to the view model and is passed unchanged down to every card; it gets a start
    // value, an end value and a timezone, any of which may be null.
    val formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String = { date1, date2, timezone -> viewModel.formatTournamentDate(date1, date2, timezone) }
    val onTournamentClick: (OTTTournament) -> Unit = { tournament -> viewModel.onTournamentClick(tournament) }

    //Analytics
    val lifecycleEvent: Lifecycle.Event = rememberLifecycleEvent()
    // The effect is keyed on the latest lifecycle event, so it restarts whenever that event
    // changes; only ON_RESUME logs, so each return to the screen logs a "Tournaments" screen view
    // through a newly created TCHAnalytics built from the current context.
    LaunchedEffect(lifecycleEvent) {
        when(lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                val tchAnalytics = TCHAnalytics(context)
                tchAnalytics.logScreenView( "Tournaments" )
            }
            else -> {}
        }
    }

    //Composition root
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        //Screen title
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(black)
                .padding(horizontal = padding)
        ) {
            // Title text comes from the view model, left-aligned inside the 16dp horizontal
            // padding of the black bar.
            Text(
                text = viewModel.tournamentsTitle,
                color = white,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleMedium
            )
        }

        //Vertical space
        Spacer(modifier = Modifier.height(8.dp))

        val selectedGroup = viewModel.selectedGroup
        // Tabs follow the iteration order of the keys of tournamentsByGroup, so that map's
        // ordering decides the tab order.
        val groups = viewModel.tournamentsByGroup.keys

        //Group Tab
        Box(
            Modifier
                .fillMaxWidth()
                .background(black)
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                for (group in groups) {
                    // The selection test ignores case: a selectedGroup of "men" highlights a key
                    // "Men". Tabs are packed at the start of the row with no spacing, each as wide
                    // as its own content.
                    TournamentGroup(onGroupClick, group, group.equals(selectedGroup,true))
                }
            }
        }

        //Tournament's list by group
        Box(modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.radialGradient(
                colors = listOf(gradientStartColor, gradientEndColor),
                radius = 2000f,
                tileMode = TileMode.Repeated
            ))
            .weight(1f, false)
        ) {
            //vertical space
            Spacer(modifier = Modifier.height(8.dp))

            // Height depends on the system font scale
            val dp = if (resources.configuration.fontScale > 1.1f) largeFontSize else smallFontSize

            // Each section is a single item of this column, holding its own header and LazyRow, so
            // the column scrolls whole sections while each row scrolls its cards on its own.
            LazyColumn(
                state = tournamentPageListState,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //Active tournament section
                if (activeTournaments.itemCount != 0 && activeTournaments.loadState.refresh !is LoadState.Loading) {
                    // Added only when the paging data has at least one item and no refresh is
                    // running, so during a refresh the section disappears and later sections move
                    // up; with no active tournaments, upcoming becomes the first item.
                    item {
                        activeTournamentItems(
                            viewModel,
                            padding,
                            formatTournamentDate,
                            activeTournaments,
                            activeTournamentListState,
                            onTournamentClick
                        )
                    }
                }

                //Upcoming tournament section
                if (upcomingTournaments.itemCount != 0 && upcomingTournaments.loadState.refresh !is LoadState.Loading) {
                    // Upcoming and completed sections take the font-scale-dependent gap as their
                    // top spacing.
                    item {
                        upcomingTournamentItems(
                            dp,
                            viewModel,
                            padding,
                            formatTournamentDate,
                            upcomingTournaments,
                            upcomingTournamentListState,
                            onTournamentClick
                        )
                    }
                }

                //Completed tournament section
                if (completeTournaments.itemCount != 0 && completeTournaments.loadState.refresh !is LoadState.Loading) {
                    item {
                        completedTournamentItems(
                            dp,
                            viewModel,
                            padding,
                            formatTournamentDate,
                            completeTournaments,
                            completeTournamentListState,
                            onTournamentClick
                        )
                    }
                }
            }
        }
        // Receives the view model's isLoading flag. As an unweighted child of the column it is
        // measured before the weighted list box, so any height it takes is removed from what the
        // list can use.
        LoadingScreen(viewModel.isLoading)
    }
}

/**
 * One tab: a clickable column with the group name over an underline; a click passes the original
 * name, not the uppercased text shown, to onGroupClick.
 */
@Composable
private fun TournamentGroup(
    onGroupClick: (String) -> Unit,
    name: String,
    selected: Boolean
) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .clickable { onGroupClick(name) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val color = when (selected) {
            true -> white
            false -> fontsGray
        }

        // The underline is hidden with alpha 0 rather than removed, so it still takes its 2dp and
        // every tab keeps the same height whether selected or not.
        val alpha = when (selected) {
            true -> 1f
            false -> 0f
        }

        Text(
            text = name.uppercase(),
            color = color,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
        )

        Divider(
            Modifier
                .width(60.dp)
                .alpha(alpha),
            color = orange,
            thickness = 2.dp
        )
    }
}

/**
 * Horizontal row of active tournaments: one card per loaded index, followed by a spinner item
 * while the next page is appended. The when takes the first matching branch, and only the
 * append-loading branch adds anything; refresh and error states add nothing to the row.
 */
@Composable
internal fun AddActiveTournamentSection(
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    tournaments: LazyPagingItems<OTTTournament>,
    state: LazyListState,
    onTournamentClick: (OTTTournament) -> Unit
) {
    LazyRow (
        modifier = Modifier.fillMaxWidth(),
        state = state,
        horizontalArrangement = Arrangement.Start
    ) {
        // Count comes from itemCount, so each index handed to the card function is in range;
        // reading tournaments[index] inside the card tells the paging library which positions are
        // on screen, which lets it fetch further pages as the row scrolls.
        items(
            count = tournaments.itemCount,
        ) { index ->
            activeTournamentCard(index, tournaments, formatTournamentDate, onTournamentClick)
        }
        when {
            tournaments.loadState.append is LoadState.Loading -> {
                item {
                   activeLoadingItem()
                }
            }

            tournaments.loadState.refresh is LoadState.Loading -> {}
            tournaments.loadState.refresh is LoadState.Error -> {}
            tournaments.loadState.append is LoadState.Error -> {}
        }
    }
}

/**
 * Same layout as the active row; the other branches come in a different order, but since only
 * append loading adds an item, the row looks the same for every combination of load states.
 */
@Composable
internal fun AddUpcomingTournamentSection(
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    tournaments: LazyPagingItems<OTTTournament>,
    state: LazyListState,
    onTournamentClick: (OTTTournament) -> Unit
) {
    LazyRow (
        modifier = Modifier.fillMaxWidth(),
        state = state,
        horizontalArrangement = Arrangement.Start
    ) {
        items(
            count = tournaments.itemCount,
        ) { index ->
            upcomingTournamentCard(index, tournaments, formatTournamentDate, onTournamentClick)
        }
        when {
            tournaments.loadState.append is LoadState.Loading -> {
                item {
                    upcomingLoadingItem()
                }
            }

            tournaments.loadState.append is LoadState.Error -> {}
            tournaments.loadState.refresh is LoadState.Error -> {}
            tournaments.loadState.refresh is LoadState.Loading -> {}
        }
    }
}

/**
 * Differs from the other two rows: a running refresh shows a spinner after the cards and takes
 * precedence, a refresh error shows nothing even if an append is loading, and only when refresh is
 * neither loading nor failed does an appending page add a spinner.
 */
@Composable
internal fun AddCompletedTournamentSection(
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    tournaments: LazyPagingItems<OTTTournament>,
    state: LazyListState,
    onTournamentClick: (OTTTournament) -> Unit
) {
     LazyRow (
        modifier = Modifier.fillMaxWidth(),
        state = state,
         horizontalArrangement = Arrangement.Start
     ) {
         items(
            count = tournaments.itemCount,
        ) { index ->
            completedTournamentCard(index, tournaments, formatTournamentDate, onTournamentClick)
        }
         when {
             tournaments.loadState.refresh is LoadState.Loading -> {
                 item {
                     completedLoadingItem()
                 }
             }

             tournaments.loadState.refresh is LoadState.Error -> {}
             else -> {
                 when {
                     tournaments.loadState.append is LoadState.Loading -> {
                         item {
                             completedAppendLoadingItem()
                         }
                     }

                     tournaments.loadState.append is LoadState.Error -> {}
                     else -> {}
                 }
             }
         }
    }
}

/**
 * One tournament card, 170dp wide: a circular logo, the uppercased name and a formatted date
 * range, stacked and centered.
 */
@Composable
fun TournamentItem(
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    tournament: OTTTournament,
    onTournamentClick: (OTTTournament) -> Unit
) {
    Column(
        Modifier
            .width(170.dp)
            .wrapContentHeight()
            .padding(horizontal = 8.dp)
            .padding(bottom = 8.dp)
            .clickable {
                // Because the padding modifiers come before clickable, the touch area is the card
                // minus its 8dp side and bottom padding, so 154dp wide.
                onTournamentClick(tournament)
            }
    ) {
        // A 100dp circle filled with itemsBlue and outlined in 2dp transparentWhite; clip comes
        // after background and border, so it only clips the content, and the 64dp logo sits
        // centered inside.
        Box(
            modifier = Modifier
                .size(100.dp)
                .background(itemsBlue, CircleShape)
                .border(2.dp, transparentWhite, CircleShape)
                .clip(CircleShape)
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            // The image URL comes from LoadImage with the image path, or an empty string when the
            // image or its path is null, plus its manipulations, requested at Original size and
            // faded in once loaded.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(
                        LoadImage(
                            tournament.image?.path ?: "",
                            tournament.image?.manipulations
                        ).url(LoadImage.Size.Original)
                    )
                    .crossfade(true)
                    .build(),
                contentDescription = "Tournament logo",
                modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.Center),
                contentScale = ContentScale.Fit
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // The name is shown uppercased, or empty when null; minLines 2 and maxLines 3 make every
        // card reserve at least two lines, and longer names are cut with an ellipsis after the
        // third.
        Text(
            text = tournament.name?.uppercase() ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .align(Alignment.CenterHorizontally)
                .wrapContentWidth(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            color = iconsGray,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = iconsGray,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                lineHeight = 15.sp
            ),
            maxLines = 3,
            minLines = 2,
            overflow = TextOverflow.Ellipsis
        )

        // Each end of the range prefers the date-time field and falls back to the date field on
        // its own: with startDateTime null and startDate set, startDate is used while endDateTime
        // can still win for the end. The venue timezone is passed as given, possibly null.
        Text(
            text = formatTournamentDate(
                tournament.startDateTime ?: tournament.startDate,
                tournament.endDateTime ?: tournament.endDate,
                tournament.venueTimezone
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium.copy(
                color = fontsGray,
                fontSize = 12.sp,
                lineHeight = 15.sp
            ),
            maxLines = 3,
            minLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Lazy-list item content for the active section: title, then the paged active tournament section driven by
 * the given list state.
 */
@Composable
private fun activeTournamentItems(
    viewModel: TCHTournamentsViewModel,
    padding: Dp,
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    activeTournamentsPagingItems: LazyPagingItems<OTTTournament>,
    activeTournamentListState: LazyListState,
    onTournamentClick: (OTTTournament) -> Unit
) {
    // Fixed 16dp top gap, unlike the other headers, which take their top spacing as a
    // parameter.
    Spacer(modifier = Modifier.height(16.dp))

    Text(
        text = viewModel.tournamentsActiveTitle,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = padding),
        color = white,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.labelLarge
    )
    // All three headers keep this 24dp gap before their row.
    Spacer(modifier = Modifier.height(24.dp))

    // The row gets the list state TournamentScreen took from the view model, so its scroll
    // position outlives this item leaving composition.
    AddActiveTournamentSection(
        formatTournamentDate,
        activeTournamentsPagingItems,
        activeTournamentListState,
        onTournamentClick
    )
}

/**
 * Lazy-list item content for the upcoming section; the top gap comes from the height parameter so callers
 * can vary it.
 */
@Composable
private fun upcomingTournamentItems(
    height: Dp,
    viewModel: TCHTournamentsViewModel,
    padding: Dp,
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    upcomingTournamentsPagingItems: LazyPagingItems<OTTTournament>,
    upcomingTournamentListState: LazyListState,
    onTournamentClick: (OTTTournament) -> Unit
) {
    // Either 50dp or 24dp, as chosen from the font scale in TournamentScreen.
    Spacer(modifier = Modifier.height(height))

    Text(
        text = viewModel.tournamentsUpcomingTitle,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = padding),
        color = white,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.labelLarge
    )
    Spacer(modifier = Modifier.height(24.dp))

    AddUpcomingTournamentSection(
        formatTournamentDate,
        upcomingTournamentsPagingItems,
        upcomingTournamentListState,
        onTournamentClick
    )
}

/**
 * Lazy-list item content for the completed section; like the upcoming header, the top gap comes from the
 * height parameter.
 */
@Composable
private fun completedTournamentItems(
    height: Dp,
    viewModel: TCHTournamentsViewModel,
    padding: Dp,
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    completedTournamentsPagingItems: LazyPagingItems<OTTTournament>,
    completedTournamentListState: LazyListState,
    onTournamentClick: (OTTTournament) -> Unit
) {
    Spacer(modifier = Modifier.height(height))

    Text(
        text = viewModel.tournamentsCompletedTitle,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = padding),
        color = white,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.labelLarge
    )
    Spacer(modifier = Modifier.height(24.dp))

    AddCompletedTournamentSection(
        formatTournamentDate,
        completedTournamentsPagingItems,
        completedTournamentListState,
        onTournamentClick
    )

    // Only the completed section adds bottom space; when present, it is the last item in the
    // column.
    Spacer(modifier = Modifier.height(32.dp))
}

/**
 * Renders one row of the active tournaments paging list.
 */
@Composable
private fun activeTournamentCard(
    index: Int,
    tournaments: LazyPagingItems<OTTTournament>,
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    onTournamentClick: (OTTTournament) -> Unit
) {
    // index comes from items(count = itemCount), so it is in range; the slot must hold a loaded
    // tournament, since the null assertion throws on null.
    val tournament = tournaments[index]!!
    TournamentItem(formatTournamentDate, tournament, onTournamentClick)
}

/**
 * Renders one row of the upcoming tournaments paging list.
 */
@Composable
private fun upcomingTournamentCard(
    index: Int,
    tournaments: LazyPagingItems<OTTTournament>,
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    onTournamentClick: (OTTTournament) -> Unit
) {
    val tournament = tournaments[index]!!
    TournamentItem(formatTournamentDate, tournament, onTournamentClick)
}

/**
 * Renders one row of the completed tournaments paging list.
 */
@Composable
private fun completedTournamentCard(
    index: Int,
    tournaments: LazyPagingItems<OTTTournament>,
    formatTournamentDate: (date1: String?, date2: String?, timezone: String?) -> String,
    onTournamentClick: (OTTTournament) -> Unit
) {
    val tournament = tournaments[index]!!
    TournamentItem(formatTournamentDate, tournament, onTournamentClick)
}

/**
 * The spinner at the end of a tournament row while more tournaments load.
 */
@Composable
private fun activeLoadingItem() {
    LoadingNextPageItem(Modifier.size(100.dp))
}

/**
 * Same 100dp size as the other spinners, matching the diameter of the card logo circle.
 */
@Composable
private fun upcomingLoadingItem() {
    LoadingNextPageItem(Modifier.size(100.dp))
}

@Composable
private fun completedLoadingItem() {
    // Shown by the completed row while its refresh runs.
    LoadingNextPageItem(Modifier.size(100.dp))
}

@Composable
private fun completedAppendLoadingItem() {
    // Shown by the completed row while a further page is appended, once refresh has settled.
    LoadingNextPageItem(Modifier.size(100.dp))
}
