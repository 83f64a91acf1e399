/*
 * Shows a centered orange progress spinner as a list item, either in a box of fixed height or
 * sized by the spinner itself.
 */
package us.rensatia.ui.compose.tournaments

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.rensatia.ui.appearance.colors.orange

/**
 * A spinner for a list that is loading more; a height of 0 lets the spinner size the item.
 */
@Composable
fun TchLoaderComponent(height: Int) {
    // Any height of 0 or less, not only 0, falls back to the unsized modifier, so the item is the
    // spinner plus its 16dp padding.
    Box(
        modifier = if (height > 0) Modifier.height(height.dp) else Modifier,
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(modifier = Modifier.padding(16.dp), color = orange)
    }
}
