/*
 * Renders a scrolling landing page whose text and images all come from the view model's
 * landingPageData, over a full-screen dark radial gradient. A LazyColumn shows a hero item first:
 * a background image with the logo, title, description and a sign-up button stacked on it. Then it
 * shows one item per feature, and last a devices section with a heading and the device images.
 * Missing data never stops rendering, because every read goes through safe calls with orEmpty or a
 * fallback label. A lifecycle-keyed effect logs a screen view each time the screen resumes, and
 * the button hands its click back to the view model.
 */
package us.rensatia.ui.compose.landingPage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import us.rensatia.R
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.landingPage.TCHLandingPageViewModel
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.iconsGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Stateless apart from the lifecycle effect: all content is read from viewModel on each
 * recomposition, and user intent goes back only through onSubscribeNowClick.
 */
@Composable
fun LandingPageScreen(viewModel: TCHLandingPageViewModel) {
    val context = LocalContext.current
    // May be null before data arrives. With it null the page still lays out with empty titles, the
    // "Subscribe Now" fallback label, no feature items and no device images.
    val translation = viewModel.landingPageData?.data
    val spaceReg = 16.dp
    val spacePrimMedium = 24.dp
    val spaceMedium = 32.dp
    val spaceXSmall = 8.dp

    val lifecycleEvent = rememberLifecycleEvent()
    // The effect restarts whenever the value from rememberLifecycleEvent changes. So a screen view
    // is logged each time that value becomes ON_RESUME, such as on first display and on each
    // return from the background, and every other event is ignored.
    LaunchedEffect(lifecycleEvent) {
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                TCHAnalytics(context).logScreenView("Landing Page")
            }
            else -> {
            }
        }
    }

    // Three stops run outward from the centre of the drawn area, from dark navy through dark green
    // to black, over a 2000 px radius. Repeated tiling restarts the pattern past that radius, so
    // on very large screens the colours cycle again instead of clamping to black.
    val rainbowColorsBrush =
        Brush.radialGradient(
            colors = listOf(Color(0xFF0E1F30), Color(0xFF081004), black),
            tileMode = TileMode.Repeated,
            radius = 2000f
        )

    val modifier = Modifier
        .fillMaxSize()
        .background(rainbowColorsBrush)

    // Root container that paints the gradient behind the whole list; the LazyColumn draws on top
    // of it.
    Box(modifier, contentAlignment = Alignment.TopStart) {

        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // Hero item. The Box stacks the background image and the content column in the same
            // space, so the column is drawn over the image and the Box takes the size of the
            // larger of the two.
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    val imageRequest =
                        ImageRequest
                            .Builder(context)
                            .data(translation?.settings?.backgroundImage)
                            .crossfade(true)
                            .build()
                    // With no explicit width, aspectRatio takes the available width and derives
                    // the height at 3:4 width to height. For example, a 360dp-wide list gives a
                    // 480dp-tall image, cropped to fill that frame.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = "",
                        modifier = Modifier
                            .aspectRatio(0.75f),
                        contentScale = ContentScale.Crop
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Unspecified tint keeps the drawable's own colours. The 100dp width
                        // includes the top padding, so aspectRatio sizes the inner logo to 100 /
                        // 3.490909, about 28.6dp tall, and the padding brings the total to about
                        // 44.6dp.
                        Icon(
                            painter = painterResource(R.drawable.tc_logo_white),
                            contentDescription = "",
                            tint = Color.Unspecified,
                            modifier = Modifier
                                .width(100.dp)
                                .align(Alignment.CenterHorizontally)
                                .padding(top = spaceReg)
                                .aspectRatio(3.490909f)
                        )
                        // Padding on all four sides of an empty Spacer gives a 32dp gap, twice
                        // spaceReg.
                        Spacer(modifier = Modifier.padding(spaceReg))


                        // Half-transparent black band behind the title and description, so white
                        // and gray text stays readable over any background image.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(black.copy(alpha = 0.5F))
                                .padding(top = spaceReg, bottom = spaceReg),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // orEmpty turns a null at any link of the chain into an empty string,
                            // so the Text still takes its padded slot.
                            Text(
                                translation?.translations?.en?.title.orEmpty(),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = spacePrimMedium, end = spacePrimMedium),
                                style = MaterialTheme.typography.titleMedium,
                                color = white,
                                textAlign = TextAlign.Center
                            )

                            Text(
                                translation?.translations?.en?.description.orEmpty(),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = spacePrimMedium, end = spacePrimMedium),
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontSize = 16.sp,
                                    lineHeight = 24.sp
                                ),
                                color = iconsGray,
                                textAlign = TextAlign.Center
                            )

                        }

                        // The label is read from settings.landingPageOptions, not from
                        // translations like the title and description above, so the two can be
                        // filled independently.
                        val buttonName =
                            translation?.settings?.landingPageOptions?.en?.buttonTextSignUp
                        // Padding is applied before height, so the button itself is 48dp tall and
                        // the slot is 64dp with the 16dp gap above. It spans half the column width
                        // and is centred.
                        RoundedButton(
                            buttonName ?: "Subscribe Now",
                            orange,
                            black,
                            onClick = {
                                viewModel.onSubscribeNowClick()
                            },
                            modifier = Modifier
                                .fillMaxWidth(0.5F)
                                .padding(top = spaceReg)
                                .height(48.dp)
                                .align(Alignment.CenterHorizontally),
                            fontWeight = FontWeight.Bold
                        )

                    }

                }
            }
            // Each feature becomes its own lazy item, so only visible features are composed. A
            // null features list skips the whole section, and an empty list adds nothing.
            translation?.settings?.landingPageFeatures?.en?.features?.let { it1 ->
                it1.forEach { feature ->
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Per-feature layout, top to bottom: centred title, short orange
                            // underline, left-aligned description, then the feature image.
                            Column(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .align(Alignment.Center),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    feature.title.orEmpty(),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = spacePrimMedium,
                                            end = spacePrimMedium,
                                            top = spaceMedium
                                        ),
                                    style = MaterialTheme.typography.titleLarge,
                                    color = white,
                                    textAlign = TextAlign.Center
                                )
                                Divider(
                                    modifier = Modifier
                                        .fillMaxWidth(0.5f)
                                        .align(Alignment.CenterHorizontally)
                                        .padding(
                                            start = spacePrimMedium,
                                            end = spacePrimMedium,
                                            top = spaceXSmall
                                        ),
                                    color = orange,
                                    thickness = 2.dp
                                )
                                Text(
                                    feature.description.orEmpty(),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = spacePrimMedium,
                                            end = spacePrimMedium,
                                            top = spacePrimMedium
                                        ),
                                    style = MaterialTheme.typography.labelLarge,
                                    color = white,
                                    textAlign = TextAlign.Start
                                )

                                // A request is built per feature from feature.image; crossfade
                                // fades the image in once it loads.
                                val imageRequest =
                                    ImageRequest
                                        .Builder(context)
                                        .data(feature.image)
                                        .crossfade(true)
                                        .build()

                                // Inside a lazy item the height is unbounded, so fillMaxSize only
                                // fills the width, less 24dp padding on each side. The loaded
                                // image then decides the height, cropped to fit.
                                AsyncImage(
                                    model = imageRequest,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(spacePrimMedium),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }
                }
            }
            // Closing item: the devices heading, its underline and every device image.
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        Text(
                            translation?.settings?.landingPageDevices?.en?.title.orEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = spacePrimMedium,
                                    end = spacePrimMedium,
                                    top = spaceMedium
                                ),
                            style = MaterialTheme.typography.titleLarge,
                            color = white,
                            textAlign = TextAlign.Center
                        )
                        // Same underline sizing as the feature divider: half width minus 48dp of
                        // horizontal padding.
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth(0.5f)
                                .align(Alignment.CenterHorizontally)
                                .padding(
                                    start = spacePrimMedium,
                                    end = spacePrimMedium,
                                    top = spaceXSmall
                                ),
                            color = orange,
                            thickness = 2.dp
                        )

                        Spacer(modifier = Modifier.padding(spaceReg))

                        // orEmpty gives an empty list when devices or any parent is null. The
                        // heading and underline still render, just with no images below them.
                        val deviceImages =
                            translation?.settings?.landingPageDevices?.en?.devices.orEmpty()
                        // A plain loop inside one lazy item, so all device images are composed
                        // together as a single list entry rather than lazily one by one.
                        for (device in deviceImages) {
                            val imageRequest =
                                ImageRequest
                                    .Builder(LocalContext.current)
                                    .data(device.deviceImage)
                                    .crossfade(true)
                                    .build()
                            // Wrap-content sizing lets each image keep its own size, centred
                            // horizontally in the column.
                            AsyncImage(
                                model = imageRequest,
                                contentDescription = "",
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .wrapContentHeight()
                                    .align(Alignment.CenterHorizontally),
                                contentScale = ContentScale.Crop
                            )
                            // A 16dp gap between consecutive device images, twice spaceXSmall,
                            // because padding applies on both sides.
                            Spacer(modifier = Modifier.padding(spaceXSmall))
                        }

                        // Leaves 64dp of empty space, twice spaceMedium, after the last device
                        // image at the end of the list.
                        Spacer(modifier = Modifier.padding(spaceMedium))
                    }
                }
            }
        }
    }
}
