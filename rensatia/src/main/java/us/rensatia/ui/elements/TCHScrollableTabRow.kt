/*
 * Lays out a sideways-scrolling row of tabs with an indicator drawn from the tabs' measured
 * positions. TCHScrollableTabRow measures and places the tabs first, recording each tab's left
 * edge and width as a TabPosition. Only then does it compose the indicator with that list and lay
 * it over the whole row. tabIndicatorOffset turns one TabPosition into a bar at that tab's edge
 * and width.
 */
package us.rensatia.ui.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * Where a tab of a [TCHScrollableTabRow] lies: its left edge and its width.
 */
class TabPosition(val left: Dp, val width: Dp)

/**
 * Places an indicator under the tab at currentTabPosition.
 */
fun Modifier.tabIndicatorOffset(currentTabPosition: TabPosition): Modifier =
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = currentTabPosition.left)
        .width(currentTabPosition.width)

/**
 * A row of tabs that scrolls sideways; each tab is at least minTabWidth wide, and the indicator is
 * drawn over the row with the tabs' positions.
 */
@Composable
fun TCHScrollableTabRow(
    selectedTabIndex: Int,
    tabs: @Composable () -> Unit,
    indicator: @Composable (List<TabPosition>) -> Unit,
    containerColor: Color,
    edgePadding: Dp,
    minTabWidth: Dp,
    modifier: Modifier = Modifier
) {
    SubcomposeLayout(
        modifier
            .fillMaxWidth()
            .background(containerColor)
            .wrapContentSize(Alignment.CenterStart)
            .horizontalScroll(rememberScrollState())
    ) { constraints ->
        val padding = edgePadding.roundToPx()
        // Tabs get no maximum width, so a long tab grows past minTabWidth; their height may be
        // anything up to the row's limit.
        val tabConstraints = Constraints(minWidth = minTabWidth.roundToPx(), maxHeight = constraints.maxHeight)
        val tabPlaceables = subcompose("tabs", tabs).map { it.measure(tabConstraints) }
        // Example: tabs of 100, 120 and 80 px with 16 px edge padding give 100 + 120 + 80 + 32 =
        // 332 px.
        val layoutWidth = tabPlaceables.sumOf { it.width } + padding * 2
        // With no tabs the row is 0 high.
        val layoutHeight = tabPlaceables.maxOfOrNull { it.height } ?: 0
        layout(layoutWidth, layoutHeight) {
            var left = padding
            val tabPositions = tabPlaceables.map { placeable ->
                placeable.placeRelative(left, 0)
                // The running left edge moves by each width; in the example the second tab starts
                // at 16 + 100 = 116 px.
                TabPosition(left.toDp(), placeable.width.toDp()).also { left += placeable.width }
            }
            // The indicator is subcomposed inside the placement block because tabPositions exists
            // only there. It gets exactly the row's size and is placed after the tabs, so it draws
            // on top of them.
            subcompose("indicator") { indicator(tabPositions) }.forEach {
                it.measure(Constraints.fixed(layoutWidth, layoutHeight)).placeRelative(0, 0)
            }
        }
    }
}
