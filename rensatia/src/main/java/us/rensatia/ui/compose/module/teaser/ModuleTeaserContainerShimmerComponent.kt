/*
 * Draws a full-width shimmering placeholder whose height comes from the teaser ratio for the
 * current orientation.
 */
package us.rensatia.ui.compose.module.teaser

import android.content.res.Configuration
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import us.rensatia.ui.util.shimmerEffect

@Composable
fun ModuleTeaserContainerShimmerComponent() {

    // Landscape takes the wider 64:21 ratio, so a 640dp-wide slot is 210dp tall; any other
    // orientation value uses 4:3, giving 480dp.
    val aspectRatio =
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ModuleTeaserContainerConstants.ModuleTeaserContainerRatioTablet
        } else {
            ModuleTeaserContainerConstants.ModuleTeaserContainerRatioPhone
        }

    // aspectRatio comes after fillMaxWidth so that the height is worked out from the filled width.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .shimmerEffect()
    )
}
