/*
 * Shows a full-screen black overlay on the player when playback isn't allowed. It can place a
 * dimmed background image behind the content, and its prompts sit at the bottom.
 * PlayerNoAccessOverlay reads the view model's flags to pick one of three layouts: a centered
 * warning for an authenticated provider stream, a connect-provider button with an info line, or a
 * subscribe button plus an optional sign-in button with an info line. The three button composables
 * share the same pill styling and take their label from the view model. Each button passes its tap
 * to a lambda that calls one of the view model's navigation callbacks.
 */
package us.rensatia.ui.compose.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import us.rensatia.R
import us.rensatia.presentation.viewmodels.player.PlayerNoAccessOverlayViewModel
import us.rensatia.ui.appearance.colors.orange

/**
 * Recomposes when the image URL flow emits. The other flags and texts are plain view model reads,
 * so they only refresh when something else triggers recomposition.
 */
@Composable
fun PlayerNoAccessOverlay(viewModel: PlayerNoAccessOverlayViewModel) {
    val context = LocalContext.current
    // The collected state is read through .value below, so a URL change re-runs the blank check
    // and rebuilds the image request.
    val imageUrl = viewModel.imageUrl.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            // Swallows taps so they don't reach the player underneath
            .clickable {},
        contentAlignment = Alignment.TopStart) {

        // Background Image
        if (imageUrl.value.isNotBlank()) {
            // A new request is built on each recomposition while the URL is non-blank. With
            // crossfade, the image fades in over the black box instead of appearing all at once.
            val request = ImageRequest.Builder(context)
                .data(imageUrl.value)
                .crossfade(true)
                .build()
            AsyncImage(
                model = request,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .drawWithCache {
                        // Draws the image first and then paints on top of it, so the dimming is
                        // applied to the loaded picture rather than hidden underneath it.
                        onDrawWithContent {
                            drawContent()
                            // SrcAtop limits the 60% black to pixels the image actually drew. For
                            // example, a pure white pixel ends up at about 40% brightness, which
                            // keeps the white text readable.
                            drawRect(Color.Black.copy(alpha = 0.6f), blendMode = BlendMode.SrcAtop)
                        }
                    },
                contentScale = ContentScale.Crop
            )
        }

        // Content overlay
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Provider streams and subscription content use separate prompts. The outer Column
            // stacks whatever is chosen against the bottom edge.
            if (viewModel.isMVPDStream) {
                // The viewer is signed in with a provider but still has no access, so there is
                // nothing to tap and only a notice is shown. This is the only branch that draws
                // content in picture-in-picture mode.
                if (viewModel.isMVPDAuthenticated) {
                    // fillMaxSize lets this inner Column take all the space of the bottom-arranged
                    // parent, so its own Center arrangement places the notice mid-screen. Its
                    // padding adds to the parent's, giving 32dp from each edge.
                    Column(
                        modifier = Modifier.fillMaxSize().padding(16.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Fixed at 32dp regardless of the drawable's own size.
                        Image(
                            painter = painterResource(id = R.drawable.ic_warning_yellow_24dp),
                            contentDescription = "warning",
                            modifier = Modifier.size(32.dp),

                        )
                        // The same 16dp gap separates the icon, the title and the description.
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = viewModel.mvpdUnauthorizedTitle,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                fontWeight = FontWeight(500),
                                color = Color(0xFFEBC96B),
                            )
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = viewModel.mvpdUnauthorizedDesc,
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontSize = 10.sp,
                                lineHeight = 15.sp,
                                fontWeight = FontWeight(400),
                                color = Color(0xFFFFFFFF),
                            )
                        )
                    }
                } else {
                    // In picture-in-picture mode the window is too small for buttons, so this
                    // branch leaves only the image.
                    if (!viewModel.isInPipMode) {
                        // The button itself only forwards the tap; this lambda is what decides
                        // that it leads to provider login.
                        MVPDButton(viewModel) { viewModel.navigateToMVPDLogin.invoke() }
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = viewModel.watchMvpdInfoText,
                            style = TextStyle(
                                fontSize = 14.sp,
                                lineHeight = 14.sp,
                                fontWeight = FontWeight(500),
                                color = Color(0xFFFFFFFF),
                            )
                        )
                    }
                }

            } else {
                // Hidden in picture-in-picture mode for the same reason as the provider prompt.
                if (!viewModel.isInPipMode) {
                    // The buttons are laid out left to right with a 14dp gap. When sign-in is
                    // omitted, the subscribe button stands alone at the start.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp, Alignment.Start),
                        verticalAlignment = Alignment.Top
                    ) {
                        SubscribeButton(viewModel) { viewModel.navigateToProducts.invoke() }
                        // Sign-in is offered only to viewers who aren't logged in. Logged-in
                        // viewers see subscribe only.
                        if (!viewModel.isLoggedIn) {
                            SignInButton(viewModel) {
                                viewModel.navigateToLogin.invoke()
                            }
                        }
                    }
                    Spacer(Modifier.height(16.dp))

                    // The info text follows the same login flag as the sign-in button, so the
                    // message matches the buttons shown.
                    Text(
                        text = if (viewModel.isLoggedIn) viewModel.subscribeInfoText else viewModel.watchInfoText,
                        style = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 14.sp,
                            fontWeight = FontWeight(500),
                            color = Color(0xFFFFFFFF),
                        )
                    )
                }
            }
        }
    }
}

/**
 * Modifier order builds the pill from the outside in. Clickable comes first, so the whole pill
 * including the border takes taps. Then comes a 2dp border ring, a 2dp padding that leaves a gap
 * between ring and fill, the orange fill, and finally the inner padding around the content.
 */
@Composable
private fun SubscribeButton(
    model: PlayerNoAccessOverlayViewModel,
    onClick: () -> Unit
) {

    Row(
        modifier = Modifier
            .clickable { onClick() }
            .border(
                width = 2.dp,
                color = Color(0xFF52584F),
                shape = RoundedCornerShape(50.dp)
            )
            .padding(2.dp)
            .background(
                color = orange,
                shape = RoundedCornerShape(50.dp)
            )
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Decorative lock beside the label, so it has no content description.
        Image(
            painter = painterResource(id = R.drawable.ic_lock),
            contentDescription = null,
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            contentScale = ContentScale.Fit
        )

        // The dark text colour contrasts with the orange fill, unlike the white labels on the
        // other two buttons.
        Text(
            text = model.subscribeButtonText,
            style = TextStyle(
                fontSize = 18.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = Color(0xFF081004),
            )
        )
    }
}

/**
 * Same pill construction as SubscribeButton, but with a dark fill, white text and no icon. It is
 * public, unlike SubscribeButton.
 */
@Composable
fun SignInButton(viewModel: PlayerNoAccessOverlayViewModel, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .border(
                width = 2.dp,
                color = Color(0xFF555D5F),
                shape = RoundedCornerShape(50.dp)
            )
            .padding(2.dp)
            .background(
                color = Color(0xFF21281D),
                shape = RoundedCornerShape(50.dp)
            )
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The label comes from the view model and the tap action from the caller, so the button
        // holds no state of its own.
        Text(
            text = viewModel.signInButtonText,
            style = TextStyle(
                fontSize = 18.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                color = Color(0xFFFFFFFF),
            )
        )
    }
}

/**
 * Styled exactly like SignInButton and differs only in its label. The tap target is again whatever
 * the caller passes in.
 */
@Composable
fun MVPDButton(viewModel: PlayerNoAccessOverlayViewModel, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .border(
                width = 2.dp,
                color = Color(0xFF555D5F),
                shape = RoundedCornerShape(50.dp)
            )
            .padding(2.dp)
            .background(
                color = Color(0xFF21281D),
                shape = RoundedCornerShape(50.dp)
            )
            .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Uses the provider-connect label. The overlay only shows this button for provider streams
        // that aren't authenticated.
        Text(
            text = viewModel.connectProviderButtonText,
            style = TextStyle(
                fontSize = 18.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                color = Color(0xFFFFFFFF),
            )
        )
    }
}
