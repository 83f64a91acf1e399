/*
 * Shared Compose pieces for loading and failure states: a full-screen tinted overlay that fades in
 * and out, a centred spinner for a list's next-page slot, and an error message with a retry
 * button. Each one only draws; the caller holds the state and passes in visibility, text and the
 * retry callback.
 */
package us.rensatia.ui.elements

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import us.rensatia.R
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.custom.RoundedButton

@Composable
fun LoadingScreen(
    visible: Boolean = true,
    modifier: Modifier = Modifier,
    alpha: Float = 0.6f,
    color: Color = Color.Black
) {
    // When visible turns false, the overlay fades out and is then removed from composition.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The Surface has no content, so it is only a tint. copy replaces the colour's own alpha,
        // so the defaults give black at 60% opacity.
        Surface(
            modifier = modifier
                .fillMaxSize(),
            color = color.copy(alpha = alpha)
        ) {
        }
    }
}


@Composable
fun LoadingNextPageItem(modifier: Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The indicator is drawn at 32dp inside 10dp of padding. It is also given the caller's
        // modifier, the same one the Box gets.
        CircularProgressIndicator(
            modifier = modifier
                .padding(10.dp)
                .size(32.dp)
                .background(Color.Transparent) // Set the background to transparent
                .align(Alignment.Center),
            color = orange
        )
    }
}


@Composable
fun ErrorMessage(message: String, modifier: Modifier = Modifier, onClickRetry: () -> Unit) {
    Column(
        modifier = modifier
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Long messages are cut off after three lines.
        Text(
            text = message,
            color = white,
            style = MaterialTheme.typography.titleSmall,
            textAlign = TextAlign.Start,
            maxLines = 3
        )

        // One 48dp value sets the whole layout: a 48dp gap, a 48dp-tall button, 48dp side padding
        // and 16dp (48/3) top and bottom padding.
        val spacerHeight = 48.dp
        Spacer(modifier = Modifier.height(spacerHeight))

        val text = stringResource(R.string.tch_retry)
        // The lambda calls onClickRetry each time the button is clicked.
        RoundedButton(
            text,
            orange, black, { onClickRetry() },
            Modifier.padding(
                start = spacerHeight,
                top = spacerHeight / 3,
                end = spacerHeight,
                bottom = spacerHeight / 3
            ).height(spacerHeight).fillMaxWidth()
        )
    }
}
