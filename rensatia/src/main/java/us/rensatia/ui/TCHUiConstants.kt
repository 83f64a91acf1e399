/*
 * Holds shared UI sizes: EPG item dimensions and the top and bottom bar heights.
 */
package us.rensatia.ui

import androidx.compose.ui.unit.dp

/**
 * Constants for UI components.
 */
object TCHUiConstants {

    object Module {

        const val EpgItemHeight = 140.625
        const val EpgItemWidth = 250
        /**
         * 250 / 140.625 ≈ 1.78.
         */
        const val EpgItemRatio = EpgItemWidth / EpgItemHeight.toFloat()
    }

    val TopBarHeight = 56.dp
    val BottomBarHeight = 70.dp

}
