package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import ott.api.entities.search.OTTSearch
import ott.api.utils.get
import ott.api.utils.url

import us.rensatia.R
import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.search.TCHSearchViewModel
import us.rensatia.ui.appearance.colors.backgroundBlack
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.compose.blur.AsyncBlurImage
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.Badge
import us.rensatia.ui.util.rememberLifecycleEvent

@Composable
fun SearchScreen(viewModel: TCHSearchViewModel) {
    val context = LocalContext.current
    val localFocusManager = LocalFocusManager.current
    val items = viewModel.searchContents

    // These lists are not remembered, so each composition of SearchScreen starts them empty before
    // the split below fills them.
    val liveAndUpcoming = ArrayList<OTTSearch>()
    val replays = ArrayList<OTTSearch>()

    val isPerformedSearch = remember { mutableStateOf(false) }
    val textFiledFocusRequester = remember { FocusRequester() }
    val isTextFieldLoadedFirstTime = remember { mutableStateOf(false) }
    val searchedText = remember { mutableStateOf("") }

    // Compute the overall search state once and store it
    val searchState = remember { mutableStateOf(SearchState.IDLE) }

    // Capture the current lifecycle event
    val lifecycleEvent = rememberLifecycleEvent()
    // Remember the last lifecycle event
    val previousLifecycleEvent = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

    // Log screen view when the screen is resumed
    LaunchedEffect(lifecycleEvent) {
        // This logs on every resume, not just the first, so returning from another screen counts
        // as a new view.
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            TCHAnalytics(context).logScreenView("Search Page")
        }
    }

    // Reload data when the screen is resumed and there's search text
    LaunchedEffect(lifecycleEvent) {
        // The previous event is recorded before any reload, so it holds the latest event even when
        // no reload happens.
        previousLifecycleEvent.value = lifecycleEvent
        // This runs on every resume, including the first one. It reloads only when the view model
        // already holds search text, so an empty screen makes no request.
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME && viewModel.searchText.isNotEmpty()) {
            viewModel.reloadData()
        }
    }

    // Function to handle click on an event
    val onEventClick: (content: OTTSearch) -> Unit = { content ->
        viewModel.onEventClick(context, content)
    }
    // Function to format time
    val formatedTime: (startTime: String) -> String = { startTime ->
        viewModel.formatTime(startTime)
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
            .pointerInput(Unit) {
                // Tapping anywhere outside a consuming child clears focus from the search field.
                detectTapGestures(
                    onTap = { localFocusManager.clearFocus() }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Determine searchState
        val isNoResults = searchedText.value.isNotEmpty() && items.isEmpty() && !viewModel.isLoading()
        // Order matters here: loading always wins, then no-result, then results. Until a search
        // has been performed the state stays LOADING, never IDLE.
        searchState.value = when {
            viewModel.isLoading() -> SearchState.LOADING
            isPerformedSearch.value && isNoResults -> SearchState.NO_RESULT
            isPerformedSearch.value -> SearchState.RESULTS
            else -> SearchState.LOADING
        }

        // The span count also sets the full-width spans below. The header, state, section titles,
        // spacer and footer always fill one whole row.
        val spansCount: Int = if (context.isTablet()) 3 else 1

        LazyVerticalGrid(
            columns = GridCells.Fixed(spansCount), // 3 columns on tablets, 1 otherwise
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Header item
            item(span = { GridItemSpan(spansCount) }) {
                // The text, focus and first-load flags are passed as state holders so the field
                // can update them for the state calculation above.
                searchFieldItem(
                    textFiledFocusRequester,
                    viewModel,
                    isTextFieldLoadedFirstTime,
                    context,
                    searchedText,
                    isPerformedSearch
                )
            }

            item(span = { GridItemSpan(spansCount) }) {
                searchStateItem(
                    viewModel,
                    searchState,
                    searchedText
                )
            }

            // Filter contents into live/upcoming and replays
            items.forEach { content ->
                (if (
                    (content.distributionType?.id == 1 && content.status?.id == 3) ||
                    (content.distributionType?.id == 1 && content.status?.id == 2)
                ) liveAndUpcoming else replays).add(content)
            }

            // Live/upcoming items
            if (liveAndUpcoming.isNotEmpty()) {
                // Content goes to liveAndUpcoming only when distributionType id is 1 and status id
                // is 3 or 2. Everything else, including items with null type or status, goes to
                // replays.
                item(span = { GridItemSpan(spansCount) }) {
                    liveHeaderItem(viewModel)
                }
                liveAndUpcoming.forEach { content ->
                    item {
                        liveItem(content, onEventClick, formatedTime, viewModel)
                    }
                }
                // This spacer is added only after the live section, to separate it from replays.
                item(span = { GridItemSpan(spansCount) }) {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            // Replay items
            if (replays.isNotEmpty()) {
                item(span = { GridItemSpan(spansCount) }) {
                    replayHeaderItem(viewModel)
                }
                replays.forEach { content ->
                    item {
                        replayItem(content, onEventClick, formatedTime, viewModel)
                    }
                }
            }

            // Footer
            item(span = { GridItemSpan(spansCount) }) {
                // The Box scope is passed so the footer can align itself within the outer Box.
                footerItem(viewModel, this@Box)
            }
        }
        // Loading Screen
        LoadingScreen(viewModel.isLoading())
    }
}

@Composable
fun SearchContentItem(
    content: OTTSearch,
    onEventClick: (content: OTTSearch) -> Unit,
    formatTime: (startTime: String) -> String,
    liveBadgeTitle: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .aspectRatio(16f / 9f)
                .clickable { onEventClick(content) }
                .border(
                    width = 2.dp,
                    color = Color(0xFF555D5F),
                    shape = RoundedCornerShape(12.dp)
                )
                .background(
                    color = Color(0xA6091209),
                    shape = RoundedCornerShape(12.dp)
                ),
            contentAlignment = Alignment.TopEnd
        ) {
            // Image
            AsyncBlurImage(
                imageUrl = content.editorial?.images?.url("400x225") ?: "",
                isBlurImage = false,
                onError = {
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Live badge
                        if (content.distributionType?.id == 1 && content.status?.id == 3) {
                            Badge(liveBadgeTitle.uppercase(), textColor = Color.White, isLive = true)
                        }

                        // Replay badge
                        if (content.distributionType?.id == 2 && content.status?.id == 3 && content.contentType?.id == 270583) {
                            Badge(
                                stringResource(id = R.string.badge_replay),
                                textColor = Color.White
                            )
                        }

                        // Upcoming badge
                        if (content.distributionType?.id == 1 && content.status?.id == 2) {
                            // The upcoming badge shows the start time formatted by the view model,
                            // not the local format used below.
                            Badge(formatTime(content.startTime), textColor = Color.White)
                        }
                    }
                }
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // This joins the category3 name and the "round" metadata name (matched case-insensitively)
        // with " | ". Missing or blank parts are dropped, so "A" plus a null round gives "A" with
        // no separator, and two blanks give an empty string.
        val category =
            listOf(content.event?.category3?.name ?: "", content.event?.metadata?.find { it.field.name.equals("round", ignoreCase = true) }?.name)
                .filterNotNull()
                .filterNot { it.isBlank() }
                .joinToString(" | ")

        // Category
        if (category.isNotBlank()) {
            Text(
                text = category,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 4.dp),
                color = fontsGray,
                style = androidx.compose.material3.MaterialTheme.typography.titleSmall.copy(
                    fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = TextUnit.Unspecified
                ),
                textAlign = TextAlign.Start
            )
        }

        // Title
        val title = content.editorial?.translations?.get()?.title ?: ""
        // Blank titles are skipped so no empty padded line is left under the category.
        if (title.isNotBlank()) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 4.dp),
                color = white,
                style = androidx.compose.material3.MaterialTheme.typography.titleSmall.copy(
                    fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = TextUnit.Unspecified
                ),
                textAlign = TextAlign.Start
            )
        }

        // Time
        val date = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()
        ).parse(content.startTime)
        // If parsing yields null, the current time is shown instead. Uppercasing turns the AM/PM
        // marker to capitals in locales that write it in lower case.
        val upcomingText = SimpleDateFormat("MM-dd-yyyy h:mm a", Locale.getDefault()).format(
            date ?: Date()
        ).ifBlank {
            ""
        }.uppercase()
        // With the fallback above this is rarely blank, so the time line is shown for nearly every
        // item.
        if (upcomingText.isNotBlank()) {
            Text(
                text = upcomingText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 4.dp),
                color = fontsGray,
                style = androidx.compose.material3.MaterialTheme.typography.labelMedium.copy(
                    lineHeight = TextUnit.Unspecified
                ),
                textAlign = TextAlign.Start
            )
        }
    }
}



@Composable
fun ShowMoreButton(viewModel: TCHSearchViewModel) {
    // This scope is tied to the button's place in composition, so a pending action is cancelled if
    // the button leaves the screen.
    val scope = rememberCoroutineScope()

    Button(
        onClick = {
            scope.launch { showMoreButtonAction(viewModel) }
        },
        modifier = Modifier
            .wrapContentWidth(Alignment.CenterHorizontally)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        shape = CircleShape,
        border = BorderStroke(1.dp, gray),
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundBlack)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Text
            Text(
                text = viewModel.showMoreButtonTitle,
                color = fontsGray,
                style = MaterialTheme.typography.bodySmall.copy(fontSize = 18.sp)
            )
        }
    }
}
