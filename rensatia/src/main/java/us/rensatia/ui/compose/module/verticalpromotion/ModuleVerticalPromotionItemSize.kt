/*
 * Gives each promotion tile a fixed width and height in dp. For example, the 16x9 tile is 250 wide
 * and 250 × 9 / 16 = 140.625 tall.
 */
package us.rensatia.ui.compose.module.verticalpromotion

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The tile sizes of a vertical promotion, named by their width-to-height ratio.
 */
enum class ModuleVerticalPromotionItemSize(val width: Dp, val height: Dp) {
    _3x4(150.dp, 200.dp),
    _1x2(150.dp, 300.dp),
    _1x1(150.dp, 150.dp),
    _16x9(250.dp, 140.625.dp)
}
