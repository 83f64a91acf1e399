/*
 * Error overlay that shows a Compose no-access screen for authorization errors and leaves every
 * other error to the default view.
 */
package us.rensatia.ui.player

import ag.obraria.avvplayer.player.error.AVVDefaultErrorOverlay
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.error.AVVRestorePlayer
import ag.obraria.avvplayer.player.skin.Skin
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import us.rensatia.presentation.viewmodels.player.PlayerNoAccessOverlayViewModel
import us.rensatia.ui.appearance.theme.TCHUSTheme
import us.rensatia.ui.compose.player.PlayerNoAccessOverlay

class TCHPlayerErrorOverlay(private val viewModel: PlayerNoAccessOverlayViewModel) : AVVDefaultErrorOverlay() {
    override fun onCreateErrorView(
        parent: ViewGroup,
        error: AVVError,
        skin: Skin,
        restoreData: AVVRestorePlayer
    ): View {
        // Lowercasing lets "Authorization" in any letter case match the check below.
        val errorDescription = error.technicalDescription.lowercase()
        val authorizationTextDetected = errorDescription.contains("authorization")
        if (authorizationTextDetected) {
            val context = parent.context
            // Builds the Compose view on the parent's context without attaching it, and wraps the
            // overlay in the app theme; the caller receives and places it.
            val view = ComposeView(context)
            view.setContent {
                TCHUSTheme {
                    PlayerNoAccessOverlay(viewModel)
                }
            }
            return view
        }
        return super.onCreateErrorView(parent, error, skin, restoreData)


    }
}
