/*
 * Lays out a tab row above a swipeable pager of tab screens, on a tabColor background. One
 * PagerState is created here and handed to both TCHTabs and TCHTabsContent, so both work from the
 * same page position.
 */
package us.rensatia.ui.elements.tablayout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.flow.MutableStateFlow
import us.rensatia.ui.appearance.colors.backgroundBlue
import us.rensatia.ui.appearance.colors.backgroundDarkBlue

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TCHTabLayout(
    modifier: Modifier = Modifier,
    tabList: List<TCHTabItem>,
    tabColor: Color = Color.White,
    tabIndicatorColor: Color = Color.Blue,
    selectedTabColor: Color = backgroundBlue,
    unselectedContentColor: Color = backgroundDarkBlue,
    activeTab: MutableStateFlow<Int>? = null,
) {

    // The pager starts on the tab held by activeTab, or on the first tab
    val state = rememberPagerState(activeTab?.value ?: 0)
    Column(
        modifier = modifier.background(tabColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // TCHTabs gets the optional activeTab flow, the shared pager state, the tab list and the
        // colors, with tabIndicatorColor passed by position.
        TCHTabs(
            activeTab,
            pagerState = state,
            tabList = tabList,
            tabIndicatorColor,
            selectedTabColor = selectedTabColor,
            unselectedContentColor = unselectedContentColor
        )
        // Placed after the tabs in the Column, so the page content sits below them.
        TCHTabsContent(tabList = tabList, pagerState = state)
    }
}
