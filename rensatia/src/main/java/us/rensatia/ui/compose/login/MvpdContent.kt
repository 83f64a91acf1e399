package us.rensatia.ui.compose.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.adobe.adobepass.accessenabler.models.Mvpd

import us.rensatia.ui.appearance.colors.white

/**
 * Same layout as the signed-in provider view, but the provider is required, so the name and logo
 * URL are read without null fallbacks.
 */
class MvpdContent(
    private val mvpd: Mvpd
) {

    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
        ) {
            // Kept across recompositions, and false until the logo loads, so the name shows in the
            // meantime.
            val islogoLoaded = remember {
                mutableStateOf(false)
            }
            // The name stays visible until the logo has loaded
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .alpha(
                        if (islogoLoaded.value) 0f else 1f
                    )
                    .padding(horizontal = 8.dp),
                text = mvpd.displayName,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                color = white
            )
            // Stacked over the name at 170 by 35 dp, filling the height. A wide logo may be cut at
            // the sides.
            AsyncImage(
                model = ImageRequest
                    .Builder(LocalContext.current)
                    .data(mvpd.logoUrl)
                    .crossfade(true)
                    .listener(
                        object : ImageRequest.Listener {
                            override fun onStart(request: ImageRequest) {
                            }

                            override fun onCancel(request: ImageRequest) {
                            }

                            // Empty on purpose: if loading fails the flag stays false and the text
                            // remains as the fallback label.
                            override fun onError(
                                request: ImageRequest,
                                result: ErrorResult
                            ) {

                            }

                            override fun onSuccess(
                                request: ImageRequest,
                                result: SuccessResult
                            ) {
                                // This is the only place the flag changes, which hides the name
                                // once a logo is drawn over it.
                                islogoLoaded.value = true
                            }
                        }
                    )
                    .build(),
                contentDescription = "Mvpd provider: ${mvpd.displayName}",
                modifier = Modifier
                    .height(35.dp)
                    .align(Alignment.Center)
                    .shadow(
                        elevation = 1.dp,
                        ambientColor = Color.Transparent,
                        spotColor = Color.Transparent
                    )
                    .width(170.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillHeight,
            )

        }
    }
}
