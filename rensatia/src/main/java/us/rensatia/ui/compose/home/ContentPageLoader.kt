/*
 * Builds a loading placeholder for a content page as a vertical stack of shimmer blocks: a teaser
 * row, an EPG module, a title bar and a card with an image, a label and two text lines. It holds
 * no state and takes no data, and the caller's modifier goes only on the outer column.
 */
package us.rensatia.ui.compose.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.rensatia.ui.compose.module.epg.ModuleEpgContainerShimmer
import us.rensatia.ui.compose.module.teaser.ModuleTeaserContainerShimmerComponent
import us.rensatia.ui.util.shimmerBackground

@Composable
fun ContentPageShimmerComponent(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        ModuleTeaserContainerShimmerComponent()
        Spacer(modifier = Modifier.height(24.dp))
        ModuleEpgContainerShimmer()
        Spacer(modifier = Modifier.height(30.dp))
        // Padding comes before width, so this bar takes 12dp + 235dp = 247dp of row width.
        Spacer(
            modifier = Modifier
                .height(18.dp)
                .padding(start = 12.dp).width(235.dp).shimmerBackground()
        )
        Spacer(modifier = Modifier.height(30.dp))
        // Padding is applied after the fixed size, so the card's children get 338 − 24 = 314dp of
        // width, and their heights (143+18+26+18+14+10+14 = 243dp) fit inside the 290dp.
        Column(
            modifier = Modifier
                .width(338.dp)
                .height(290.dp)
                .padding(start = 12.dp, end = 12.dp)
        ) {
            Spacer(modifier = Modifier.fillMaxWidth().height(143.dp).shimmerBackground())
            Spacer(modifier = Modifier.height(18.dp))
            Spacer(modifier = Modifier.width(89.dp).height(26.dp).shimmerBackground())
            Spacer(modifier = Modifier.height(18.dp))
            Spacer(modifier = Modifier.fillMaxWidth().height(14.dp).shimmerBackground())
            Spacer(modifier = Modifier.height(10.dp))
            Spacer(modifier = Modifier.fillMaxWidth().height(14.dp).shimmerBackground())
        }
    }
}
