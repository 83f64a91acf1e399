/*
 * Renders one promotion tile as a column with the image above and an optional title below. The
 * tile's width and height come from the view model's size value. For the 16:9 size, the width is
 * fixed and the height follows from the ratio. The rounded-corner flag picks both the outline and
 * the corner shape. Tapping the image passes the click to the view model's onItemClick.
 */
package us.rensatia.ui.compose.module.verticalpromotion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import us.rensatia.presentation.viewmodels.module.verticalpromotion.ModuleVerticalPromotionItemViewModel
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.theme.fontFamily

@Composable
fun ModuleVerticalPromotionItem(
    viewModel: ModuleVerticalPromotionItemViewModel
) {
    val density = LocalDensity.current
    val config = LocalConfiguration.current
    val screenWidth = config.screenWidthDp.dp
    // Only the _16x9 size takes the computed path. Every other size uses its own width and height
    // unchanged.
    val is16x9 = (viewModel.size == ModuleVerticalPromotionItemSize._16x9)

    // 16:9 items use a fixed width and derive the height from the aspect ratio
    val imageWidth = if (is16x9) 250.dp else viewModel.size.width
    val imageHeight = if (is16x9) {
        // For example, 250dp / 1.7777778 gives a height of about 140.6dp.
        imageWidth / 1.7777778f
    } else viewModel.size.height

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
        horizontalAlignment = Alignment.Start
    ) {
        // When rounded corners are off, a 0dp transparent stroke is used instead. The modifier
        // chain stays the same, but no outline is visible.
        val border = if (
            viewModel.useRoundedCorner
        ) {
            BorderStroke(
                2.dp,
                gray
            )
        } else BorderStroke(
            0.dp,
            Color.Transparent
        )
        // The border and the clip share this shape, so the gray outline follows the same corners
        // the image is cut to.
        val shape = if (
            viewModel.useRoundedCorner
        ) {
            RoundedCornerShape(
                12.dp
            )
        } else RoundedCornerShape(
            0.dp
        )
        // The border is drawn before the clip is applied. Because clickable comes after clip, its
        // press indication stays inside the clipped shape. Crop fills the whole width-by-height
        // box and cuts off any part of the image that overflows it.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(viewModel.imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = "Promotion Image",
            modifier = Modifier
                .width(imageWidth)
                .height(imageHeight)
                .border(border, shape)
                .clip(shape)
                .clickable(
                    onClick = {
                        viewModel.onItemClick()
                    }
                ),
            contentScale = ContentScale.Crop,
        )
        if (viewModel.showTitle) {
            // The title is given the image's width so it wraps under the image. It shows at most
            // two lines at a 24sp line height and ends in an ellipsis if longer.
            Text(
                text = viewModel.title,
                modifier = Modifier
                    .width(imageWidth)
                    .wrapContentHeight(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = fontFamily,
                    lineHeight = 24.sp
                )
            )
        }
    }
}
