/*
 * Shows a remote image inside a 12dp rounded clip as stacked layers. With showBlur, the bottom
 * layer is a cropped copy filling the bounds under a 60% black overlay. Above it the whole image
 * is fitted, so any bars around it reveal the darkened copy, and content is drawn last. isLoading
 * replaces both images with a shimmering spacer.
 */
package us.rensatia.ui.compose.blur

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import us.rensatia.ui.util.shimmerEffect

/**
 * The image fitted into the parent's bounds; with showBlur the bounds behind it are filled by a
 * darkened, cropped copy of the same image. content is drawn on top (badges). While isLoading only
 * the placeholder is drawn.
 */
@Composable
fun AsyncBlurImage(
    imageUrl: String,
    isLoading: Boolean = false,
    showBlur: Boolean = true,
    content: @Composable () -> Unit = {}
) {
    // The clip applies to every child, so both images, the shimmer and content share the rounded
    // corners.
    Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp))) {
        if (isLoading) {
            Spacer(modifier = Modifier.fillMaxSize().shimmerEffect())
        } else {
            if (showBlur) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        // Cache block for drawWithCache; every draw darkens the backdrop copy.
                        .drawWithCache {
                            onDrawWithContent {
                                drawContent()
                                // The overlay is drawn after drawContent, so it covers the cropped
                                // image instead of lying beneath it.
                                drawRect(Color.Black.copy(alpha = 0.6f))
                            }
                        },
                    contentScale = ContentScale.Crop
                )
            }
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
        // content is called outside the isLoading branch, so it is drawn over the shimmer as well
        // as over the images.
        content()
    }
}
