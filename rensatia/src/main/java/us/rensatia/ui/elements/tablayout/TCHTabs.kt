/*
 * Builds a fixed tab row tied to an Accompanist pager. The pager's current page decides the
 * highlighted tab and the indicator position. Tapping a tab writes its index to activeTab and
 * animates the pager there. activeTab is only written here, never read, so the selection shown
 * always follows the pager.
 */
package us.rensatia.ui.elements.tablayout

import androidx.compose.foundation.background
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import us.rensatia.ui.appearance.colors.white

/**
 * The tab row of a [TCHTabLayout]: a tap scrolls the pager to that tab's page and stores the index
 * in activeTab; the selected tab's background is selectedTabColor, the others' unselectedContentColor.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TCHTabs(
    activeTab: MutableStateFlow<Int>?,
    pagerState: PagerState,
    tabList: List<TCHTabItem>,
    tabIndicatorColor: Color,
    selectedTabColor: Color,
    unselectedContentColor: Color
) {
    // The scope belongs to this composition, so a running page animation is cancelled when the
    // tabs leave the screen.
    val scope = rememberCoroutineScope()
    // tabPositions is indexed by currentPage, so the pager must not have more pages than tabList
    // has entries.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        backgroundColor = Color.Transparent,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                color = tabIndicatorColor
            )
        }
    ) {
        tabList.forEachIndexed { index, tab ->
            val selected = pagerState.currentPage == index
            // activeTab is set at once, before the scroll starts, so it can differ from
            // currentPage until the animation arrives. A null activeTab just skips the write.
            Tab(
                selected = selected,
                onClick = {
                    activeTab?.value = index
                    scope.launch { pagerState.animateScrollToPage(index) }
                },
                modifier = Modifier.background(if (selected) selectedTabColor else unselectedContentColor),
                text = {
                    Text(
                        text = tab.title,
                        color = white,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            )
        }
    }
}
