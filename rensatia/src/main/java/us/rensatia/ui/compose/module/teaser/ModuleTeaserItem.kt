/*
 * Shows a teaser's image, loaded asynchronously from the view model's URL, filling the space its
 * parent allows and passing taps to the caller's callback.
 */
package us.rensatia.ui.compose.module.teaser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import us.rensatia.presentation.viewmodels.module.teaser.ModuleTeaserItemViewModel

@Composable
fun ModuleTeaserItem(viewModel: ModuleTeaserItemViewModel, onCLick: () -> Unit) {

    // Coil's ImageRequest.Builder needs a Context, so it is read from the composition.
    val context = LocalContext.current

    // Because the clickable Box fills its parent, a tap anywhere on it, image included, calls
    // onCLick.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onCLick),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop scales the image to cover the whole box and trims what overflows, and crossfade
        // fades it in once it has loaded.
        AsyncImage(
            model = ImageRequest
                .Builder(context)
                .data(viewModel.imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = "Teaser Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
