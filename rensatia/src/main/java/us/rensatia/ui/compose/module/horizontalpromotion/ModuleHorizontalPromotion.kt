/*
 * Renders a tappable promotion banner: a remote image fills a box whose height follows the
 * available width through an aspect ratio chosen by screen orientation. When showTitle is true, a
 * dark layer covers the image and a white title and description sit along the bottom-left edge.
 * When showBackButton is true, a back button is pinned to the top-left and calls onBackClick.
 * Children of the outer Box draw in declaration order, so the image and dark layer lie beneath the
 * text and the button.
 */
package us.rensatia.ui.compose.module.horizontalpromotion

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import us.rensatia.ui.appearance.theme.fontFamily
import us.rensatia.ui.elements.custom.TCHBackButton

@Composable
fun ModuleHorizontalPromotion(
    imageUrl: String,
    title: String,
    description: String,
    showTitle: Boolean,
    showBackButton: Boolean,
    onClick: () -> Unit,
    onBackClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // Height is width divided by this ratio. In landscape, 640f / 111f is about 5.77, so a
    // 640dp-wide banner is 111dp tall. Every other orientation, including undefined, uses 375f /
    // 218f (about 1.72), so a 375dp-wide banner is 218dp tall.
    val aspectRatio =
        when (configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                640f / 111f
            }

            else -> {
                375f / 218f
            }
        }
    // BottomStart is the default placement for children, which puts the title column at the
    // bottom-left. The back button overrides it with its own align. The clickable covers the whole
    // banner area.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatio)
                .clickable { onClick() },
        contentAlignment = Alignment.BottomStart
    ) {
        // Fills the outer box so the image and the dark layer span the full banner regardless of
        // the text below.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop scales the image to cover the box and trims any overflow, so the banner keeps
            // its computed ratio whatever the image size. Crossfade fades the image in once it
            // loads.
            AsyncImage(
                model =
                    ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .crossfade(true)
                        .build(),
                contentDescription = "Promotion Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            if (showTitle) {
                // Darkens the image so the title text stays readable
                Spacer(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.6f))
                )
            }
        }

        // Uses the same flag as the dark layer, so the white text is only drawn over the darkened
        // image.
        if (showTitle) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = title,
                    style =
                        TextStyle(
                            color = Color(0xFFFFFFFF),
                            fontSize = 26.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = fontFamily,
                            lineHeight = 32.sp
                        )
                )
                Text(
                    text = description,
                    style =
                        TextStyle(
                            color = Color(0xFFFFFFFF),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = fontFamily
                        )
                )
            }
        }

        // Declared last so it draws above the image, layer and text. Its TopStart alignment places
        // it at the top-left instead of the outer box's BottomStart default.
        if (showBackButton) {
            TCHBackButton(
                onClick = onBackClick,
                modifier =
                    Modifier
                        .padding(
                            top = 12.dp,
                            start = 12.dp
                        )
                        .align(Alignment.TopStart)
            )
        }
    }
}
