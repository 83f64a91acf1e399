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
 * Shows the signed-in provider as a centred name with its logo stacked over it in the same box. A
 * null provider gives an empty name and a null image request, so the name stays blank and nothing
 * loads.
 */
class AuthenticatedMvpdContent(
    private val authenticatedMvpd: Mvpd?
) {

    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
        ) {
            // Remembered per composition, so a recomposition keeps the loaded flag, but a new
            // instance of this class starts hidden again until the logo loads.
            val isLogoLoadedState = remember {
                mutableStateOf(false)
            }
            // The name stays visible until the logo has loaded
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .alpha(
                        if (isLogoLoadedState.value) {
                            // Alpha rather than removal keeps the text measured, so the box height
                            // does not jump when the logo appears.
                            0f
                        } else {
                            1f
                        }
                    )
                    .padding(horizontal = 8.dp),
                text = authenticatedMvpd?.displayName ?: "",
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                color = white
            )
            // Drawn after the text, so the logo sits above the name in the same centred spot.
            AsyncImage(
                model = ImageRequest
                    .Builder(LocalContext.current)
                    .data(authenticatedMvpd?.logoUrl)
                    .crossfade(true)
                    .listener(
                        object : ImageRequest.Listener {
                            override fun onStart(request: ImageRequest) {
                            }

                            override fun onCancel(request: ImageRequest) {
                            }

                            // On error the flag stays false, so the provider name remains the only
                            // visible label.
                            override fun onError(
                                request: ImageRequest,
                                result: ErrorResult
                            ) {
                            }

                            override fun onSuccess(
                                request: ImageRequest,
                                result: SuccessResult
                            ) {
                                // Set only on success, and never reset to false, so the name stays
                                // hidden for the life of this state.
                                isLogoLoadedState.value = true
                            }
                        }
                    )
                    .build(),
                contentDescription = "Mvpd provider: ${authenticatedMvpd?.displayName}",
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
