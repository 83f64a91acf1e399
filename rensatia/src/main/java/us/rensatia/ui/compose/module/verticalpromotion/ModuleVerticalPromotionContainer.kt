/*
 * Shows a promotion module as a vertical stack: a header row with the title and, when the view
 * model allows it, an arrow that calls showMore, above a horizontally scrolling row of promotion
 * items fed by paged data. One view model drives both parts. It supplies the title, the
 * showMoreEnabled flag and the paging flow, and it builds a separate item view model for each
 * loaded promotion.
 */
package us.rensatia.ui.compose.module.verticalpromotion

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.paging.compose.collectAsLazyPagingItems
import us.rensatia.R
import us.rensatia.presentation.viewmodels.module.verticalpromotion.ModuleVerticalPromotionContainerViewModel
import us.rensatia.ui.appearance.theme.fontFamily

@Composable
fun ModuleVerticalPromotionContainer(viewModel: ModuleVerticalPromotionContainerViewModel) {

        // The header is emitted before the content, so the title sits above the row, with 12dp
        // between them and above and below the module.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ModuleHeader(model = viewModel)
            ModuleContent(model = viewModel)
        }
  }

@Composable
private fun ModuleContent(model: ModuleVerticalPromotionContainerViewModel) {

    // Collecting in composition means itemCount grows as pages arrive, and each change recomposes
    // the row so new items appear.
    val pagingItems = model.itemsState.collectAsLazyPagingItems()

    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Reading pagingItems[index] also tells the paging library which index was shown, and this
        // is what can start loading the next page as the user scrolls.
        items(pagingItems.itemCount) { index ->

            val promotion = pagingItems[index]!!
            // Nothing here remembers the result, so an item view model is built each time this
            // item composes.
            val item = model.createItemViewModel(promotion)
            ModuleVerticalPromotionItem(item)
        }

        when {
            // Only the first matching branch runs, so any refresh state is checked before any
            // append state.
            pagingItems.loadState.refresh is LoadState.Loading -> {

            }
            pagingItems.loadState.refresh is LoadState.Error -> {

            }
            pagingItems.loadState.append is LoadState.Loading -> {

            }
            pagingItems.loadState.append is LoadState.Error -> {

            }
        }
    }
}

@Composable
private fun ModuleHeader(model: ModuleVerticalPromotionContainerViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1f gives the title all width left over after the arrow, which pushes the
        // arrow to the end of the row.
        Text(
            text = model.title,
            modifier = Modifier
                .weight(1f),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = fontFamily
            )
        )

        if (model.showMoreEnabled) {
            // Modifier order sets the layers. The click area and the border cover the outer
            // bounds, and 2dp of padding sits inside the border. The fixed size and the tinted
            // background come next, and the inner padding spaces the icon, which ContentScale.None
            // keeps at its own size.
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = "arrow right",
                modifier = Modifier
                    .clickable(
                        onClick = { model.showMore() }
                    )
                    .border(2.dp, color = Color(0x4DFFFFFF), shape = RoundedCornerShape(50.dp))
                    .padding(2.dp)
                    .width(21.dp)
                    .height(20.22902.dp)
                    .background(Color(0x1A091209), shape = RoundedCornerShape(50.dp))
                    .padding(start = 7.dp, top = 4.dp, end = 7.dp, bottom = 4.dp),
                contentScale = ContentScale.None
            )
        }
    }
}
