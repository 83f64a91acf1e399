/*
 * Shows each tab's screen as one page of a horizontal pager.
 */
package us.rensatia.ui.elements.tablayout

import androidx.compose.runtime.Composable
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TCHTabsContent(tabList: List<TCHTabItem>, pagerState: PagerState) {
    // Page indices run from 0 until tabList.size, in tab order, so an empty list gives no pages.
    HorizontalPager(count = tabList.size, state = pagerState) { page ->
        tabList[page].screen()
    }
}
