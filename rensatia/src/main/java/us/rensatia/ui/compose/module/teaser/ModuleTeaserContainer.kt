/*
 * Shows a horizontally paged teaser carousel that sizes itself by an aspect ratio chosen by screen
 * orientation and turns pages on its own with a countdown. Two effects share the timer state: one
 * resets it to the view model's rotation speed, and the other counts it down once per second and
 * then animates to the next page. Each page gets an item view model whose image URL is picked by a
 * resolution key. The handler for each page either emits a StartPlayerAction into the shared
 * actions flow or navigates, depending on the item type and its primary link.
 */
package us.rensatia.ui.compose.module.teaser

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ott.api.entities.collection.OTTCollection
import ott.api.entities.content.OTTContent
import ott.api.entities.module.OTTModuleContent
import timber.log.Timber
import us.rensatia.core.Action
import us.rensatia.presentation.Navigator
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.viewmodels.module.teaser.ModuleTeaserContainerViewModel
import us.rensatia.presentation.viewmodels.module.teaser.ModuleTeaserItemViewModel
import us.rensatia.ui.elements.custom.TCHHorizontalPagerIndicator

@Composable
fun ModuleTeaserContainer(navigator: Navigator, viewModel: ModuleTeaserContainerViewModel, actions: MutableSharedFlow<Action>) {
    val items = viewModel.items
    val itemsCount = items.size

    val coroutineScope = rememberCoroutineScope()
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f
    ) {
        // The pager reads this count lazily, so a recomposition with a different item list updates
        // the page count.
        itemsCount
    }

    val config = LocalConfiguration.current
    val isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE
    val aspectRatio = if (isLandscape) {
        ModuleTeaserContainerConstants.ModuleTeaserContainerRatioTablet
    } else {
        ModuleTeaserContainerConstants.ModuleTeaserContainerRatioPhone
    }
    // Countdown in milliseconds; a value of zero or less leaves rotation idle.
    var timer by remember { mutableLongStateOf(0L) }
    // Settled page, not current page: it changes only once a scroll finishes, so the reset effect
    // below restarts the countdown after both swipes and automatic scrolls.
    var currentPage = pagerState.settledPage
    var timerDelayRunning by remember { mutableStateOf(false) }

    // Keyed on timer, so each decrement relaunches this effect for the next tick. For example, a
    // speed of 2500 ticks to 1500, then 500, then -500, and the negative value triggers the page
    // change.
    LaunchedEffect(timer) {
        if (timer <= 0) return@LaunchedEffect
        timerDelayRunning = true
        delay(1000L)
        timerDelayRunning = false
        timer -= 1000L
        Timber.d("TeaserTimer: tick timer=$timer")
        if (timer <= 0L) {
            // Uses the remembered scope because changing timer relaunches this effect and cancels
            // its own coroutine, which would cut the animation short.
            coroutineScope.launch {
                var newPage = pagerState.currentPage + 1
                // Wraps around: with 3 items, moving on from page 2 gives 3, which becomes 0.
                if (newPage >= itemsCount) {
                    newPage = 0
                }
                pagerState.animateScrollToPage(newPage)
            }
        }
    }

    // Runs again when the speed, item count or settled page changes, which starts the next
    // rotation cycle.
    LaunchedEffect(viewModel.teaserRotationSpeed, viewModel.items.size, currentPage) {
        timer = viewModel.teaserRotationSpeed
        Timber.d("TeaserTimer: reset timer=$timer")
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio),
        contentAlignment = Alignment.TopStart
    ) {
        // With no items, only the empty sized box is drawn, and both the pager and the indicator
        // are skipped.
        if (itemsCount == 0) return@Box

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val item = viewModel.items[page]
            // Resolution key matched against the keys of each image's variants.
            val imgRes = if (isLandscape) {
                "1920x630"
            } else {
                "800x600"
            }
            val vm = ModuleTeaserItemViewModel(
                imageUrl = when (item) {
                    is OTTContent -> {
                        // Takes the first image that has a variant with that key. Missing
                        // editorial data, images or variants give null, which becomes an empty
                        // URL.
                        item.editorial?.images?.firstOrNull {
                            it.variants?.any { entry ->
                                entry.key == imgRes
                            } == true
                        }?.url
                    }

                    is OTTCollection -> {
                        item.images?.firstOrNull {
                            it.variants?.any { entry ->
                                entry.key == imgRes
                            } == true
                        }?.url
                    }

                    else -> {
                        null
                    }
                } ?: "",
            )

            // Emitting to the shared flow suspends, so the OTTContent branch launches in the
            // remembered scope rather than running inline.
            ModuleTeaserItem(vm) {
                when (item) {
                    is OTTContent -> {
                        coroutineScope.launch {
                            val action = StartPlayerAction(item.id)
                            actions.emit(action)
                        }
                    }

                    is OTTCollection -> {
                        val action = item.primaryLink?.type
                        val value = item.primaryLink?.value
                        val pageId = item.primaryLink?.pageId
                        // The link type picks the destination. A missing or non-numeric value
                        // makes the tournament and content branches do nothing.
                        if (action == "tournaments_page") {
                            val tournamentId = value?.toIntOrNull()
                            if (tournamentId != null)  {
                                navigator.navigate(TCHNavigationScreen.TournamentDetailsScreen(tournamentId))
                            }
                        } else if (action == "content") {
                            val contentId = value?.toIntOrNull()
                            if (contentId != null) {
                                coroutineScope.launch {
                                    val action = StartPlayerAction(contentId)
                                    actions.emit(action)
                                }
                            }
                        } else if (action == "internal") {
                            if (pageId != null) {
                                navigator.navigate(TCHNavigationScreen.ContentPage(pageId))
                            }
                        } else if (action == "schedule_page" || value == "schedule") {
                            navigator.navigate(TCHNavigationScreen.ScheduleContentPage(pageId ?: 18469))
                        }
                    }
                }
            }
        }

        // Drawn after the pager so it sits on top, pinned to the bottom-end corner and following
        // the pager state.
        TCHHorizontalPagerIndicator(
            pagerState = pagerState,
            pageCount = itemsCount,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(15.dp),
            activeColor = Color.White,
            inactiveColor = Color.Black.copy(alpha = 0.4f),
            indicatorWidth = 11.dp,
            borderWidth = 1.dp,
            borderColor = Color.White.copy(alpha = 0.5f)
        )
    }
}
