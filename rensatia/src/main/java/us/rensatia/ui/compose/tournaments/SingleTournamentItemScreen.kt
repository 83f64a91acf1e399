/*
 * Renders a horizontal strip of tournament content cards from a paged flow held by the view model.
 * SingleTournamentItemScreen collects the pages and sorts the loaded items by start time, then
 * moves live ones to the front. It writes hasData back to the view model and draws a two-line
 * header, one TournamentContentItem per entry and a trailing loader while a page loads. Each card
 * sends clicks to the view model by content id. It picks a badge from its distribution type,
 * status and content type ids. Time formatting, titles and user flags all come from the view
 * model, passed down as plain values and lambdas.
 */
package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import ott.api.entities.search.OTTSearch
import ott.api.utils.get
import ott.api.utils.url
import us.rensatia.R
import us.rensatia.presentation.viewmodels.tournaments.TCHSingleTournamentItemViewModel
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.compose.blur.AsyncBlurImage
import us.rensatia.ui.elements.custom.Badge

/**
 * Takes everything from the view model: paged contents, user flags, titles, the distribution type,
 * and the click and time-format handlers.
 */
@Composable
fun SingleTournamentItemScreen(viewModel: TCHSingleTournamentItemViewModel) {
    // LazyPagingItems exposes a snapshot of loaded items plus load states, and reading them here
    // recomposes the screen as pages and states change.
    val contents = viewModel.contentsState.collectAsLazyPagingItems()
    // Only items already loaded into the snapshot are shown, sorted by startTime as strings;
    // unloaded placeholders are dropped, so the list grows as pages arrive.
    val sortedItems = contents.itemSnapshotList.items.sortedBy { it.startTime }
    val isPlusUser by viewModel.isPlusUser.collectAsState()
    // Read through .value instead of a delegate, but it still subscribes, so a change recomposes
    // the screen.
    val isTCUser = viewModel.isTCUser.collectAsState().value
    // Both lambdas wrap the view model, so cards receive plain functions instead of the view model
    // itself.
    val onEventClick: (Int) -> Unit = { id -> viewModel.onEventClick(id) }
    val formatTime: (String) -> String = { startTime -> viewModel.formatTime(startTime) }

    // Keyed on the sorted list, so the visibility flag is pushed again whenever the loaded content
    // changes, including false when it becomes empty.
    LaunchedEffect(sortedItems) {
        // Zaktualizuj stan widoczności w ViewModel
        viewModel.hasData = sortedItems.isNotEmpty()
    }

    Column( //Tournament item
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole block, loader included, stays hidden while a refresh is loading or when
        // nothing is loaded, so the refresh loader inside the row is never drawn; only the append
        // loader can show.
        if (sortedItems.isNotEmpty() && contents.loadState.refresh !is LoadState.Loading) {
            // A blank court name, such as an empty or whitespace-only string, falls back to
            // courtNotDetectedTitle.
            Text(
                text = viewModel.courtName.takeIf { it.isNotBlank() } ?: viewModel.courtNotDetectedTitle,
                modifier = Modifier.padding(start = 16.dp, top = 24.dp),
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 16.sp
                ),
                color = white
            )
            // distributionType is compared as a string: exactly "1" picks the live-and-upcoming
            // title, and any other value, empty included, picks the replays title.
            Text(
                text = if (viewModel.distributionType == "1") {
                    viewModel.liveAndUpcomingTitle
                } else {
                    viewModel.replaysAndVideosTitle
                },
                modifier = Modifier.padding(start = 16.dp, top = 4.dp),
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = 16.sp
                ),
                color = white
            )
            // Live events go first
            val newArr = sortedItems.sortedByDescending { it.distributionType?.id == 1 && it.status?.id == 3 }

            // Sorting by a Boolean descending puts true first, and the sort is stable, so live
            // items keep their start-time order ahead of the rest. For example, A, B(live), C
            // becomes B, A, C.
            LazyRow {
                // Each item is added separately without a key, so positions, not ids, identify
                // entries when live items are reordered.
                for ((index, content) in newArr.withIndex()) {
                    // The index maps back into the paged list by adding the placeholders before
                    // the loaded block, so 0 placeholders and 10 items reads contents[9]. The
                    // value read is discarded, and after the live reordering it need not be this
                    // card's item.
                    item {
                        // Reading the last loaded position through the paging list lets it request the next page.
                        if (index == newArr.lastIndex) contents[contents.itemSnapshotList.placeholdersBefore + newArr.lastIndex]
                        TournamentContentItem(
                            content = content,
                            onEventClick = onEventClick,
                            formatTime = formatTime,
                            isPlusUser = isPlusUser,
                            isTCUser = isTCUser,
                            liveBadgeTitle = viewModel.liveBadgeTitle
                        )
                    }
                }

                when {
                    // The order matters: a refresh state is checked before append, and errors add
                    // no item, so a failed load leaves the row as it is with no retry entry.
                    contents.loadState.refresh is LoadState.Loading -> {
                        // The loader is added as one more row item after the cards.
                        item { TchLoaderComponent(height = 0) }
                    }

                    // Error branches add nothing and end the when, so the append state is not
                    // checked after a refresh error.
                    contents.loadState.refresh is LoadState.Error -> {}

                    contents.loadState.append is LoadState.Loading -> {
                        item { TchLoaderComponent(height = 0) }
                    }

                    contents.loadState.append is LoadState.Error -> {}
                }
            }
        }
    }
}

/**
 * Draws one card 250 dp wide: a clickable 16:9 image box with at most one badge, then an optional
 * category line and an optional title.
 */
@Composable
fun TournamentContentItem(
    content: OTTSearch,
    onEventClick: (Int) -> Unit,
    formatTime: (String) -> String,
    isPlusUser: Boolean,
    isTCUser: Boolean,
    liveBadgeTitle: String
) {

    val context = LocalContext.current
    Column(
        modifier = Modifier
            .width(250.dp)
            .padding(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With 16 dp horizontal padding the box is 218 dp wide, and aspectRatio sets its height to
        // 218 × 9 / 16 ≈ 122.6 dp. A click anywhere in it passes content.id to onEventClick.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .aspectRatio(16f / 9f)
                .clickable {
                    onEventClick(content.id)
                }
                .border(2.dp, Color(0xFF555D5F), RoundedCornerShape(12.dp))
                .background(Color(0xA6091209), RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.TopEnd
        ) {
            // A missing editorial or image set gives an empty URL, and blur is turned off for
            // these cards.
            AsyncBlurImage(
                imageUrl = content.editorial?.images?.url("400x225") ?: "",
                showBlur = false,
                content = {
                    Box {
                        // Live badge: distribution 1 with status 3. The same test drives the
                        // ordering in the list above, so change both together.
                        if (content.distributionType?.id == 1 && content.status?.id == 3) {
                            // The three badge tests need different distribution and status pairs
                            // (1/3, 2/3, 1/2), so at most one badge is drawn per card.
                            Badge(
                                text = liveBadgeTitle.uppercase(),
                                textColor = Color.White,
                                isLive = true,
                            )
                        }
                        // Replay badge needs distribution 2, status 3 and this one content type
                        // id; other finished items get no badge.
                        if (content.distributionType?.id == 2 && content.status?.id == 3 && content.contentType?.id == 270583) {
                            Badge(
                                text = stringResource(id = R.string.badge_replay),
                                textColor = Color.White
                            )
                        }
                        // Upcoming items (distribution 1, status 2) show their formatted start
                        // time instead of a label.
                        if (content.distributionType?.id == 1 && content.status?.id == 2) {
                            // The raw startTime string goes through the view model's formatTime
                            // before it is shown.
                            Badge(
                                text = formatTime(content.startTime),
                                textColor = Color.White,
                            )
                        }
                    }
                }
            )
        }
        // Either part may be missing; blank parts are filtered out, so the " | " separator only
        // appears when both exist, e.g. "Men | Final".
        val categoryName = content.event?.category3?.name.orEmpty()
        // Takes the first metadata entry whose field name is "round" in any letter case. A null
        // field or name compares unequal, and no match leaves phaseName empty.
        val phaseName = content.event?.metadata
            ?.firstOrNull { it.field?.name.equals("round", ignoreCase = true) }
            ?.name.orEmpty()
        val displayText = listOf(categoryName, phaseName)
            .filter { it.isNotBlank() }
            .joinToString(" | ")
        // minLines = 2 keeps cards the same height in the row whenever the line is shown; it is
        // skipped entirely when both parts are blank.
        if (displayText.isNotBlank()) {
            // Drawn in gray above the title and capped at three lines, so long category and round
            // names are cut off.
            Text(
                text = displayText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 4.dp),
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 12.sp,
                    lineHeight = TextUnit.Unspecified
                ),
                color = fontsGray,
                textAlign = TextAlign.Start,
                maxLines = 3,
                minLines = 2
            )
        }
        // Uses the translation picked by get(); a missing editorial or translation leaves the
        // title empty and the text is not shown.
        val title = content.editorial?.translations?.get()?.title ?: ""
        if (title.isNotBlank()) {
            // The title is drawn in white with the same style and line limits as the category
            // line, so the two stack as a gray label over a white heading.
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 4.dp),
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 12.sp,
                    lineHeight = TextUnit.Unspecified
                ),
                color = white,
                textAlign = TextAlign.Start,
                maxLines = 3,
                minLines = 2
            )
        }
    }
}
