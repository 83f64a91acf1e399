/*
 * Pairs a tab's title with the composable screen shown for it.
 */
package us.rensatia.ui.elements.tablayout

import androidx.compose.runtime.Composable

data class TCHTabItem(
    var title: String,
    var screen: @Composable () -> Unit,
)
