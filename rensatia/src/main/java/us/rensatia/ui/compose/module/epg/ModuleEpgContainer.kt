/*
 * Draws an EPG module: a header with a title and an optional show-more arrow, above a horizontally
 * scrolling, paged row of programme cards. Content collects the view model's paging flow and turns
 * each loaded channel into up to two cards, one for the programme on air now and one for the next.
 * Composing an on-air card writes its programme into the view model's currentPlayingItem and
 * starts status checking, so that state depends on which cards have been composed. The actions
 * flow is passed unchanged from ModuleEpgContainer to every card.
 */
package us.rensatia.ui.compose.module.epg

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.flow.MutableSharedFlow
import ott.api.entities.epg.OTTEpgChannel
import us.rensatia.R
import us.rensatia.core.Action
import us.rensatia.presentation.viewmodels.module.epg.ModuleEpgContainerViewModel
import us.rensatia.ui.TCHUiConstants

/**
 * Places the header above the card row with an 18 dp gap between them; both parts read the same
 * view model.
 */
@Composable
fun ModuleEpgContainer(viewModel: ModuleEpgContainerViewModel, actions: MutableSharedFlow<Action>) {
    Column (modifier = Modifier.fillMaxWidth()) {
        Header(viewModel)
        Spacer(modifier = Modifier.height(18.dp))
        Content(viewModel, actions)
    }
}


@Composable
private fun Content(
    viewModel: ModuleEpgContainerViewModel,
    actions: MutableSharedFlow<Action>
) {
    // The paging flow is collected here, so the row recomposes as pages load and as refresh or
    // append states change.
    val lazyItems: LazyPagingItems<OTTEpgChannel> = viewModel.contentsState.collectAsLazyPagingItems()

    LazyRow (
        modifier = Modifier
            .fillMaxWidth()
            .height(TCHUiConstants.Module.EpgItemHeight.dp),
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // The loop runs while the row's content is being built and looks at every loaded channel.
        // Each channel adds zero, one or two lazy items. For example, a channel with both
        // currentlyPlaying and nextPlaying adds two cards, a channel with only nextPlaying adds
        // one, and a channel with neither adds none.
        for (index in 0 until lazyItems.itemCount) {
            lazyItems[index]!!.let {
                val currentPlaying = it.currentlyPlaying
                if (currentPlaying != null) {
                    item {
                        // Runs once per card and item, so with several on-air channels the last
                        // card to come on screen is the one stored.
                        LaunchedEffect(currentPlaying) {
                            // The effect is keyed on the programme, so it runs again when the
                            // programme object changes. The item is stored before
                            // startCheckingItemStatus is called.
                            viewModel.currentPlayingItem.value = currentPlaying
                            viewModel.startCheckingItemStatus()
                        }
                        ModuleEpgItem(
                            it,
                            currentPlaying,
                            actions,
                            viewModel.isPlusUser,
                            viewModel.isTCUser,
                            true,
                            viewModel.onAirBadgeTitle,
                        ) }
                }

                val nextPlaying = it.nextPlaying
                if (nextPlaying != null) {
                    // The next-programme card gets the same arguments except a false flag, and it
                    // has no effect, so it leaves the view model's playing item alone.
                    item {
                        ModuleEpgItem(
                            it,
                            nextPlaying,
                            actions,
                            viewModel.isPlusUser,
                            viewModel.isTCUser,
                            false,
                            viewModel.onAirBadgeTitle
                        )
                    }
                }
            }
        }
        when {
            // `when` takes only the first branch that matches. While a refresh is loading, two
            // shimmers follow any cards already shown. If refresh and append are both loading, the
            // row still shows two shimmers, not three.
            lazyItems.loadState.refresh is LoadState.Loading -> {
                item { ModuleEpgItemShimmer() }
                item { ModuleEpgItemShimmer() }
            }
            lazyItems.loadState.refresh is LoadState.Error -> {
                // Load errors are not rendered
            }
            // Once the refresh has finished, a single shimmer at the end of the row stands in for
            // the next page while it loads.
            lazyItems.loadState.append is LoadState.Loading -> {
                item { ModuleEpgItemShimmer() }
            }
            lazyItems.loadState.append is LoadState.Error -> {
                // Load errors are not rendered
            }
        }
    }
}

@Composable
private fun Header(
    viewModel: ModuleEpgContainerViewModel
) {
    // The title has weight 1f, so it takes all the width the arrow leaves free, which keeps the
    // arrow at the end of the row.
    Row (
        modifier = Modifier
            .fillMaxWidth ()
            .padding(horizontal=12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .weight(1f),
            text = viewModel.moduleTitle,
            style = TextStyle(
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
            )
        )
        // The arrow is shown only when showMoreEnabled is set, and a tap on it calls showMore.
        if (viewModel.showMoreEnabled) {
            // Modifiers apply from the outside in. Because clickable comes first, the tap area
            // covers the whole bordered circle. The first 2 dp padding sits between the border and
            // the background, so the outer size is about 25 × 24.23 dp. The last padding insets
            // the icon inside the 21 dp background.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = "arrow right",
                contentScale = ContentScale.None,
                modifier = Modifier
                    .clickable(onClick = {
                        viewModel.showMore()
                    })
                    .border(
                        width = 2.dp,
                        color = Color(0x4DFFFFFF),
                        shape = RoundedCornerShape(50.dp)
                    )
                    .padding(2.dp)
                    .width(21.dp)
                    .height(20.22902.dp)
                    .background(
                        color = Color(0x1A091209),
                        shape = RoundedCornerShape(50.dp)
                    )
                    .padding(start = 7.dp, top = 4.dp, end = 7.dp, bottom = 4.dp),
            )
        }
    }
}
