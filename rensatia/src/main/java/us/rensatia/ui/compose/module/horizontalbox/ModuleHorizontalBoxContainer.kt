/*
 * Draws one horizontally scrolling content section that loads its own data. On first composition
 * it asks the view model to load its contents. Unless the view model reports no data after
 * loading, it shows a header with the title and an optional show-more arrow, then an optional
 * description, then a lazy row with one item per content entry. Each item gets its own view model
 * from this one and shares the same actions flow, so item events go to the caller.
 */
package us.rensatia.ui.compose.module.horizontalbox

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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.MutableSharedFlow
import us.rensatia.R
import us.rensatia.core.Action
import us.rensatia.isTablet
import us.rensatia.presentation.viewmodels.module.horizontalbox.ModuleHorizontalBoxContainerViewModel
import us.rensatia.ui.appearance.theme.fontFamily

@Suppress("UNUSED_PARAMETER")
@Composable
fun ModuleHorizontalBoxContainer(viewModel: ModuleHorizontalBoxContainerViewModel, actions: MutableSharedFlow<Action>, listState: LazyListState) {
    val context = LocalContext.current

    // Keyed on Unit, so loading starts once when this composable enters composition and is not
    // repeated on recomposition. It runs again only if the composable leaves composition and comes
    // back.
    LaunchedEffect(Unit) {
        viewModel.loadContents()
    }

    // The whole section, items included, is hidden only when this flag is set. While it is false
    // the header is drawn even if contents is still empty.
    if (!viewModel.noDataAfterLoading) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {

            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically) {

                // On tablets the title only wraps its text, so the arrow sits right after it. On
                // phones weight(1f) gives the title all the leftover row width, which pushes the
                // arrow to the end edge.
                val titleModifier = if (context.isTablet()) {
                    Modifier.wrapContentWidth()
                } else {
                    Modifier.weight(1f)
                }
                //section title
                Text(
                    text = viewModel.title,
                    modifier = titleModifier,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontFamily = fontFamily,
                        fontWeight = FontWeight(600),
                        color = Color.White
                    )
                )

                if (viewModel.showMoreEnabled) {
                    // Modifier order sets the layout. The border is drawn outside, then 2dp of
                    // padding, then a 21 by about 20.23dp box with a round background. The inner
                    // padding leaves about 7 by 12.2dp (21−14, 20.23−8). Because clickable comes
                    // last, only that inset area takes taps. ContentScale.None draws the icon at
                    // its own size without scaling it.
                    Image(
                        painter = painterResource(id = R.drawable.ic_arrow_right),
                        contentDescription = "arrow right",
                        contentScale = ContentScale.None,
                        modifier = Modifier
                            .border(
                                width = 2.dp,
                                color = Color(0x4dffffff),
                                shape = RoundedCornerShape(50.dp)
                            )
                            .padding(2.dp)
                            .width(21.dp)
                            .height(20.22902.dp)
                            .background(color = Color(0x1A091209), shape = RoundedCornerShape(50.dp))
                            .padding(start = 7.dp, top = 4.dp, end = 7.dp, bottom = 4.dp)
                            .clickable {
                                // Tapping only hands the request to the view model; this
                                // composable does nothing else here.
                                viewModel.showMore()
                            }
                    )
                }
            }

            // Whitespace-only text counts as blank, so it skips both this spacer and the
            // description.
            if (viewModel.description.isNotBlank()) {
                Spacer(modifier = Modifier.height(12.dp))
                //section description
                Text(
                    text = viewModel.description,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontFamily = fontFamily,
                        fontWeight = FontWeight(400),
                        color = Color.White
                    )
                )
            }

            // This gap before the item row is always added, whether or not there is a description.
            Spacer(modifier = Modifier.height(12.dp))
        }

        //items
        LazyRow(modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp), content = {

                viewModel.contents.forEach { content ->

                    val itemViewModel = viewModel.createItemViewModel(content = content)
                    // The item view model is built outside item {}, so one is created for every
                    // content entry each time the row's content runs, including off-screen ones.
                    // Items have no key, so they are matched by position.
                    item {
                        // The shared actions flow lets each item emit actions that this
                        // composable's caller receives.
                        ModuleHorizontalBoxItem(actions = actions, viewModel = itemViewModel)
                    }
                }
            })
    }
}
