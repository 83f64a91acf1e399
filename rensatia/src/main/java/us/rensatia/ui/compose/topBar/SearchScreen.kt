/*
 * Builds the search page: a text field whose text lives in the view model, a status line, and the
 * results split into a live-and-upcoming section and a replay section inside one lazy grid, with a
 * show-more footer and a loading overlay. SearchScreen owns the composable state the pieces share:
 * the last searched text, whether a search has run, and whether the field has taken focus once. It
 * hands these down to the field, its decoration and the action factories. The action factories
 * return plain lambdas, which callers invoke with a trailing (). SearchIconClickAction starts a
 * search only for new text, and ClearSearchAction undoes it. SearchContentItem draws one result,
 * choosing its badge and its meta lines from the ids on the content.
 */
package us.rensatia.ui.compose.topBar

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.borderGray
import us.rensatia.ui.appearance.colors.dividerGray
import us.rensatia.ui.appearance.colors.orange
import androidx.compose.foundation.layout.BoxScope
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
import androidx.lifecycle.viewModelScope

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

/**
 * Reads the view model's results, loading flag and texts on each recomposition, and derives the
 * section lists and the search state from them. Only what remember holds survives between
 * recompositions.
 */
@Composable
fun SearchScreen(viewModel: TCHSearchViewModel) {
    val context = LocalContext.current
    val localFocusManager = LocalFocusManager.current
    // searchContents is read straight from the view model each time; SearchScreen keeps no copy of
    // the results.
    val items = viewModel.searchContents

    // Both lists are rebuilt empty on every recomposition and filled while the grid content is
    // built below, so each pass sorts the current results afresh.
    val liveAndUpcoming = ArrayList<OTTSearch>()
    val replays = ArrayList<OTTSearch>()

    // isPerformedSearch turns true in SearchIconClickAction and false in ClearSearchAction.
    // searchedText holds the text of the last search, not the field text, which stays in
    // viewModel.searchText. Both are hoisted here because the grid items that change them are lazy
    // and can leave the composition.
    val isPerformedSearch = remember { mutableStateOf(false) }
    val textFiledFocusRequester = remember { FocusRequester() }
    // Kept here rather than inside the field's grid item, so scrolling the field out of view and
    // back does not request focus a second time.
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
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            TCHAnalytics(context).logScreenView("Search Page")
        }
    }

    // Reload data when the screen is resumed and there's search text
    LaunchedEffect(lifecycleEvent) {
        previousLifecycleEvent.value = lifecycleEvent
        // The check uses the view model's current field text, not searchedText, so text that was
        // typed but not yet searched also leads to a reload on resume.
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

    // A Box stacks its children, so LoadingScreen, which is added after the grid, draws on top of
    // the whole page.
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
                // Tapping empty space outside the field drops focus from the search field.
                detectTapGestures(
                    onTap = { localFocusManager.clearFocus() }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Determine searchState
        val isNoResults = searchedText.value.isNotEmpty() && items.isEmpty() && !viewModel.isLoading
        // Loading takes priority over everything. After that, a performed search with no items for
        // non-empty searched text gives NO_RESULT, and any other performed search gives RESULTS.
        // Before any search, or after clearing, the else branch gives LOADING rather than IDLE,
        // and searchStateItem shows an empty message for both. Example: searchedText "goal", no
        // items, not loading, search performed → NO_RESULT.
        searchState.value = when {
            viewModel.isLoading -> SearchState.LOADING
            isPerformedSearch.value && isNoResults -> SearchState.NO_RESULT
            isPerformedSearch.value -> SearchState.RESULTS
            else -> SearchState.LOADING
        }

        // Full-width rows such as the field, status line, headers, separator and footer span all
        // spansCount columns, while each result takes a single cell.
        val spansCount: Int = if (context.isTablet()) 3 else 1

        LazyVerticalGrid(
            columns = GridCells.Fixed(spansCount), // 3 columns on tablets, 1 otherwise
            modifier = Modifier
                .fillMaxSize()
        ) {
            // Header item
            item(span = { GridItemSpan(spansCount) }) {
                // The field and the status line are the first two grid items, so they scroll away
                // together with the results.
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
                // By this point liveAndUpcoming holds every result whose distributionType id is 1
                // and whose status id is 3 or 2. Any other pair, or a null id, went to replays, so
                // each result appears in exactly one section. Example: distributionType 2 with
                // status 3 lands in replays.
                item(span = { GridItemSpan(spansCount) }) {
                    liveHeaderItem(viewModel)
                }
                liveAndUpcoming.forEach { content ->
                    item {
                        // Within each section, results keep the order they have in searchContents.
                        liveItem(content, onEventClick, formatedTime, viewModel)
                    }
                }
                // This separator is added only after the live section, to separate it from replays:
                // an inset divider followed by a vertical gap.
                item(span = { GridItemSpan(spansCount) }) {
                    val modifier = Modifier.fillMaxWidth()
                    Divider(
                        modifier = modifier.padding(horizontal = 16.dp).height(1.dp),
                        color = dividerGray
                    )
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
                // Added last, so the footer sits under the replays, or under the live separator
                // when there are no replays.
                footerItem(viewModel, this@Box)
            }
        }
        // Loading Screen
        LoadingScreen(viewModel.isLoading)
    }
}

/**
 * Draws one result as a 16:9 clickable thumbnail with at most one badge, followed by optional
 * category, title and time lines. The badge rules follow SearchScreen's split: live and upcoming
 * use distributionType 1, and replay uses 2.
 */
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
        // clickable comes before border and background in the chain, so taps land anywhere in the
        // bordered area. Width fills the padded column and aspectRatio derives the height; for
        // example, a 328dp-wide box is 184.5dp tall.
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
                showBlur = false,
                content = {
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Live badge
                        if (content.distributionType?.id == 1 && content.status?.id == 3) {
                            // The inner Box pins badges top-left. The three id conditions exclude
                            // each other, so at most one badge shows.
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
                            // formatTime is the view model's formatter, passed down from
                            // SearchScreen; it receives the raw start time string.
                            Badge(formatTime(content.startTime), textColor = Color.White)
                        }
                    }
                }
            )
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Joins the category3 name and the name of the metadata entry whose field is "round" (case
        // ignored), dropping nulls and blanks. Example: "Final" and "2" give "Final | 2"; with
        // neither present the result is empty and the line is skipped.
        val category =
            listOf(content.event?.category3?.name ?: "", content.event?.metadata?.find { it.field?.name.equals("round", ignoreCase = true) }?.name)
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
        // A missing editorial, translation or title yields an empty string, and the title line is
        // left out.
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
        ).let { runCatching { it.parse(content.startTime) }.getOrNull() }
        // startTime is parsed as a timestamp with a zone offset, and runCatching turns a parse
        // failure into null. A null date falls back to the current time, so this text is never
        // blank and the time line always shows. uppercase puts the am/pm marker in capitals.
        val upcomingText = SimpleDateFormat("MM-dd-yyyy h:mm a", Locale.getDefault()).format(
            date ?: Date()
        ).ifBlank {
            ""
        }.uppercase()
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



/**
 * Each click launches a new loadMoreContents coroutine. footerItem removes the button once
 * isLoading turns true, and the label comes from showMoreButtonTitle.
 */
@Composable
fun ShowMoreButton(viewModel: TCHSearchViewModel) {
    // The load runs in the view model's scope: the button leaves the composition while it loads.
    Button(
        onClick = {
            viewModel.viewModelScope.launch { viewModel.loadMoreContents() }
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

/**
 * Draws the 60dp black bar holding the text field, the cancel text and an orange rule at the
 * bottom. Edits go straight to viewModel.searchText. The keyboard's Search or Done key and the
 * leading icon all run the same search action.
 */
@Composable
private fun searchFieldItem(
    focusRequester: FocusRequester,
    viewModel: TCHSearchViewModel,
    textFieldLoaded: MutableState<Boolean>,
    context: Context,
    searchText: MutableState<String>,
    searchPerformed: MutableState<Boolean>
) {
    Box(
        modifier = Modifier
            .background(black)
            .fillMaxWidth()
            .height(60.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One interaction source is shared by BasicTextField and the decoration box, so the
            // decoration sees the field's focus and press state.
            val interactionSource = remember {
                MutableInteractionSource()
            }

            // The displayed value comes from the view model, which each edit updates; searchText
            // keeps the text last searched for.
            BasicTextField(
                value = viewModel.searchText,
                onValueChange = { newText -> viewModel.searchText = newText },
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 10.dp,
                    )
                    .background(color = backgroundBlack, shape = RoundedCornerShape(15.dp))
                    .height(45.dp)
                    .focusRequester(focusRequester)
                    .onGloballyPositioned {
                        // The field takes the focus once, when it is first laid out.
                        if (!textFieldLoaded.value) {
                            // The flag is set before focus is requested, so later layout passes
                            // skip this block.
                            textFieldLoaded.value = true
                            focusRequester.requestFocus()
                        }
                    },
                enabled = true,
                readOnly = false,
                textStyle = MaterialTheme.typography.bodySmall.copy(
                    color = white,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onDone = { SearchIconClickAction(viewModel, context, searchText, searchPerformed)() },
                    onSearch = { SearchIconClickAction(viewModel, context, searchText, searchPerformed)() }
                ),
                singleLine = true,
                maxLines = 1,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(orange),
                decorationBox = SearchTextField(
                    viewModel,
                    interactionSource,
                    context,
                    searchText,
                    searchPerformed
                ),
            )

            // CancelSearchAction returns a lambda that is handed over as onClick without being
            // called, so onCancelClick runs only when the text is tapped.
            Text(
                text = viewModel.cancelAlertButtonTitle,
                modifier = Modifier
                    .padding(
                        start = 24.dp,
                        end = 10.dp
                    )
                    .clickable(onClick = CancelSearchAction(viewModel)),
                color = fontsGray,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp
                )
            )
        }

        // Drawn after the Row inside the Box, so the 2dp rule lies over the bottom edge of the
        // bar.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .align(
                    Alignment.BottomCenter,
                ),
            color = orange,
        )
    }
}

/**
 * Turns the state into a status line that quotes the last searched text. IDLE and LOADING give an
 * empty string, so the line keeps its padding but shows nothing. Example: NO_RESULT after
 * searching goal shows noSearchResultTitle followed by "goal" in quotes.
 */
@Composable
private fun searchStateItem(
    viewModel: TCHSearchViewModel,
    searchState: MutableState<SearchState>,
    searchText: MutableState<String>
) {
    Spacer(Modifier.height(16.dp))
    val message = when (searchState.value) {
        SearchState.IDLE, SearchState.LOADING -> {
            ""
        }

        SearchState.NO_RESULT -> {
            "${viewModel.noSearchResultTitle} \"${searchText.value}\""
        }

        SearchState.RESULTS -> {
            "${viewModel.searchResultForTitle} \"${searchText.value}\""
        }
    }
    Text(
        text = message,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        color = borderGray,
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * The heading of the live and upcoming results.
 */
@Composable
private fun liveHeaderItem(viewModel: TCHSearchViewModel) {
    // Added by SearchScreen only when the live section has at least one result.
    Text(
        text = viewModel.liveAndUpcomingTitle,
        color = white,
        modifier = Modifier.padding(16.dp, 8.dp),
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * The heading of the replay and video results.
 */
@Composable
private fun replayHeaderItem(viewModel: TCHSearchViewModel) {
    // Added only when replays is not empty, after the live section and its separator.
    Text(
        text = viewModel.replaysAndVideosTitle,
        color = white,
        modifier = Modifier.padding(16.dp, 8.dp),
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * One search result in its grid cell; the view model only supplies the live badge text, so item
 * layout stays in SearchContentItem.
 */
@Composable
private fun liveItem(
    ottContent: OTTSearch,
    onEventClick: (OTTSearch) -> Unit,
    formatTime: (String) -> String,
    viewModel: TCHSearchViewModel,
) {
    SearchContentItem(
        ottContent,
        onEventClick,
        formatTime,
        viewModel.liveBadgeTitle,
    )
}

/**
 * One search result in its grid cell; the view model only supplies the live badge text, so item
 * layout stays in SearchContentItem.
 */
@Composable
private fun replayItem(
    ottContent: OTTSearch,
    onEventClick: (OTTSearch) -> Unit,
    formatTime: (String) -> String,
    viewModel: TCHSearchViewModel,
) {
    // Replays never hold content with distributionType 1 and status 3 or 2, so neither the live
    // badge nor the upcoming badge can appear on a replay item.
    SearchContentItem(
        ottContent,
        onEventClick,
        formatTime,
        viewModel.liveBadgeTitle,
    )
}

/**
 * The show more button under the results, while the view model has more to load.
 */
@Composable
private fun footerItem(viewModel: TCHSearchViewModel, boxScope: BoxScope) {
    // Both flags are read from the view model on each recomposition. While a load runs, the button
    // is removed and LoadingScreen covers the page.
    if (viewModel.showMoreButton && !viewModel.isLoading) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            ShowMoreButton(viewModel)
        }
    }
}

/**
 * Returns the decorationBox lambda for BasicTextField rather than being a composable itself, so it
 * captures the state passed in by searchFieldItem. value must be the same text the field shows,
 * since the decoration box uses it to decide when the placeholder appears. contentPadding of zero
 * keeps the text inside the 45dp field.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun SearchTextField(
    viewModel: TCHSearchViewModel,
    interactionSource: MutableInteractionSource,
    context: Context,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
): @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
    TextFieldDefaults.TextFieldDecorationBox(
        value = viewModel.searchText,
        innerTextField = innerTextField,
        enabled = true,
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        isError = false,
        placeholder = SearchPlaceholderText(viewModel),
        leadingIcon =
            SearchIcon(
                viewModel,
                context,
                searchTextState,
                searchPerformedState,
            ),
        trailingIcon =
            ClearSearchIcon(
                viewModel,
                searchTextState,
                searchPerformedState,
            ),
        colors =
            TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = Color.Red,
                unfocusedIndicatorColor = Color.Blue,
                cursorColor = orange,
                backgroundColor = backgroundBlack,
                disabledIndicatorColor = Color.Transparent,
            ),
        contentPadding = PaddingValues(0.dp),
    )
}

/**
 * includeFontPadding false drops the extra font padding above and below the placeholder, so it
 * sits tighter in the short field.
 */
private fun SearchPlaceholderText(
    viewModel: TCHSearchViewModel
): @Composable () -> Unit = {
    Text(
        text = viewModel.searchTitlePlaceholder,
        style =
            MaterialTheme.typography.bodySmall.copy(
                fontSize = 14.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
        color = fontsGray,
        textAlign = TextAlign.Center,
    )
}

/**
 * Tapping the magnifier runs the same action as the keyboard's Search key; the trailing () invokes
 * the lambda that SearchIconClickAction returns.
 */
private fun SearchIcon(
    viewModel: TCHSearchViewModel,
    context: Context,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
): @Composable () -> Unit = {
    Icon(
        Icons.Filled.Search,
        contentDescription = null,
        modifier =
            Modifier
                .clickable {
                    SearchIconClickAction(
                        viewModel,
                        context,
                        searchTextState,
                        searchPerformedState,
                    )()
                },
        tint = white,
    )
}

/**
 * Appears only while the field has text, checked against viewModel.searchText on each
 * recomposition. Tapping it resets both the field and the search.
 */
private fun ClearSearchIcon(
    viewModel: TCHSearchViewModel,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
): @Composable () -> Unit = {
    if (viewModel
            .searchText
            .isNotEmpty()
    ) {
        Image(
            painter = painterResource(R.drawable.ic_close_circle_24dp),
            contentDescription = null,
            modifier =
                Modifier
                    .clickable {
                        ClearSearchAction(
                            viewModel,
                            searchTextState,
                            searchPerformedState,
                        )()
                    },
        )
    }
}

/**
 * Returns a lambda, so nothing runs until a caller invokes it. Example: if the last search was
 * goal and the field still says goal, it does nothing; if the field says goals, it stores goals,
 * logs, loads and marks a search performed. With both texts empty, as at the start or after
 * clearing, it does nothing.
 */
private fun SearchIconClickAction(
    viewModel: TCHSearchViewModel,
    context: Context,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
) = {
    // Only runs a new search when the text differs from the last searched text
    if (searchTextState.value !=
        viewModel.searchText
    ) {
        // searchTextState is updated first, so the status line quotes the text this search used.
        searchTextState.value =
            viewModel.searchText
        viewModel.logSearchEvent(context)
        viewModel.loadSearchContent()
        // Marking the search performed lets SearchScreen choose RESULTS or NO_RESULT once loading
        // ends.
        searchPerformedState.value =
            true
    }
}

/**
 * Clears the last searched text and the field text, resets the view model's search, and clears the
 * performed flag. SearchScreen then shows an empty status line, and the next search with any
 * non-empty text runs.
 */
private fun ClearSearchAction(
    viewModel: TCHSearchViewModel,
    searchTextState: MutableState<String>,
    searchPerformedState: MutableState<Boolean>,
) = {
    searchTextState.value =
        ""
    viewModel.searchText = ""
    viewModel.resetSearch()
    searchPerformedState.value =
        false
}

/**
 * Wraps onCancelClick in a lambda so it can be passed directly as an onClick handler.
 */
private fun CancelSearchAction(viewModel: TCHSearchViewModel) =
    {
        viewModel.onCancelClick()
    }
