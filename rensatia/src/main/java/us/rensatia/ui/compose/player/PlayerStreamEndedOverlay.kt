/*
 * Shows a full-screen black overlay for content whose stream has ended. If the content's editorial
 * images give a URL, the artwork is loaded with Coil, cropped to fill the screen and darkened, and
 * a bold "Stream has ended" label is centred on top.
 */
package us.rensatia.ui.compose.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ott.api.entities.content.OTTContent
import ott.api.utils.url
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.appearance.theme.fontFamily

@Composable
fun PlayerStreamEndedOverlay(content: OTTContent) {

    val context = LocalContext.current

    // A missing editorial or image set falls back to an empty string, so the blank check below
    // skips the image.
    val imageUrl = content.editorial?.images?.let {
        it.url("400x225")
    } ?: ""

    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            // consumes clicks on the overlay
            .clickable {}
        ,
        contentAlignment = Alignment.TopStart
    ) {

        // With no URL, no image request is made and only the black background shows behind the
        // text.
        if (imageUrl.isNotBlank()) {
            AsyncImage(
                model = ImageRequest
                    .Builder(context)
                    .data(imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .drawWithCache {
                        onDrawWithContent {
                            drawContent()
                            // This runs after drawContent, so the 60% black lies over the artwork,
                            // and SrcAtop keeps it to the pixels the image drew.
                            drawRect(Color.Black.copy(alpha = 0.6f), blendMode = BlendMode.SrcAtop)
                        }
                    }
                ,
                contentScale = ContentScale.Crop
            )
        }

        // The text comes after the image in the Box, so it is drawn above it.
        Text(
            text = "Stream has ended",
            modifier = Modifier
                .align(Alignment.Center),
            color = white,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily
        )
    }

}
