/*
 * Composable for a horizontal box shimmer; its body emits no UI.
 */
package us.rensatia.ui.compose.module.horizontalbox

import androidx.compose.runtime.Composable

@Composable
fun ModuleHorizontalBoxContainerShimmerComponent() {
}
