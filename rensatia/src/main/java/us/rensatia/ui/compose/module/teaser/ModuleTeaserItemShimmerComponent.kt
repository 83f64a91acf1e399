/*
 * Draws a shimmering placeholder for a teaser item that fills all the space its parent allows and
 * has no aspect ratio of its own.
 */
package us.rensatia.ui.compose.module.teaser

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.rensatia.ui.util.shimmerEffect

@Composable
fun ModuleTeaserItemShimmerComponent() {

    Spacer(
        modifier = Modifier
            .fillMaxSize()
            .shimmerEffect()
    )
}
