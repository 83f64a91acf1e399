package us.rensatia.ui.compose.player

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems

import us.rensatia.presentation.viewmodels.player.TCHPlayerDetailsViewModel
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen

// Tab title with an orange underline that sizes itself to the title's width.
@Composable
private fun Tab(moreVideosTitle: String = "") {
    var width by remember { mutableStateOf(0.dp) }
    val density: Density = LocalDensity.current
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
    ) {
        Text(text = moreVideosTitle,
            modifier = Modifier.onSizeChanged {
                // onSizeChanged reports pixels; converting with the current density keeps the
                // underline equal to the text width on any screen.
                width = with(density) { it.width.toDp() }
            },
            style = TextStyle(
                color = white,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            ))
        // Underline width starts at 0.dp and is set only after the title is measured, so the first
        // frame draws no underline; an empty title keeps it at zero.
        Spacer(
            Modifier
                .width(width)
                .height(3.dp)
                .background(
                    orange
                )
        )
    }
}

// More-videos list: channel info for MVPD streams, otherwise a sticky header and the
// paged items, with a loading overlay on top.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MoreVideosView(viewModel: TCHPlayerDetailsViewModel) {

    val listState: LazyListState = rememberLazyListState()

    val currentContent by viewModel.currentContent.collectAsState()
    // A null currentContent compares unequal, so the screen falls back to the paged list until
    // content arrives.
    val isMVPDStream = currentContent?.id == 1641153
    val currentChannel = viewModel.currentChannel.collectAsState().value
    val lazyMoreVideosItems = viewModel.contentsState.collectAsLazyPagingItems()

    Box {
        LazyColumn(
            modifier = Modifier.fillMaxSize(), state = listState
        ) {
            // Channel info replaces the list only when the channel is also loaded; an MVPD stream
            // with no channel yet shows the paged branch instead.
            if (isMVPDStream && currentChannel != null) {
                item {
                    ChannelInfoItem(currentChannel, viewModel)
                }
            } else {
                // With zero paged items neither the sticky header nor any rows are emitted, so an
                // empty or still-loading page shows no header.
                if (lazyMoreVideosItems.itemCount > 0) {
                    stickyHeader { MoreVideosHeader(viewModel) }
                    items(lazyMoreVideosItems.itemCount) { index ->
                        MoreVideoItem(index, lazyMoreVideosItems, viewModel)
                    }
                }
            }
        }

        val allowStreamSwitch by viewModel.allowStreamSwitch.collectAsState()
        val isDataLoading by viewModel.isDataLoading().collectAsState()
        // Comparing with false and true treats a null flag as neither state, so a null value never
        // shows the overlay.
        if (allowStreamSwitch == false || isDataLoading == true) {
            // Drawn after the LazyColumn inside the Box, so the translucent overlay sits on top of
            // the list.
            LoadingScreen(alpha = 0.4f, color = Color(0xFF0B191D))
        }
    }
}
