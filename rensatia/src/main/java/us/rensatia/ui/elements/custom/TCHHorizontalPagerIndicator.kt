/*
 * Draws a row of round, outlined page dots that follows a Compose pager's current page.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * One outlined dot per page; the current page's dot is filled with activeColor.
 */
@Composable
fun TCHHorizontalPagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    modifier: Modifier = Modifier,
    activeColor: Color,
    inactiveColor: Color,
    indicatorWidth: Dp,
    borderWidth: Dp,
    borderColor: Color
) {
    // Dots are spaced half their width apart: 8dp dots get 4dp gaps, so five dots take 5×8 + 4×4 =
    // 56dp.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(indicatorWidth / 2)) {
        // pageCount is taken as given rather than read from pagerState. If it is below the pager's
        // page count, later pages have no dot to fill.
        repeat(pageCount) { page ->
            Box(
                modifier = Modifier
                    .size(indicatorWidth)
                    .background(if (page == pagerState.currentPage) activeColor else inactiveColor, CircleShape)
                    .border(borderWidth, borderColor, CircleShape)
            )
        }
    }
}
