package ag.obraria.avvplayer.player.error

import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.View
import android.view.ViewGroup

/**
 * Builds the view shown over the player when it fails.
 */
interface AVVErrorOverlayDelegate : OverlayDelegate {
    /**
     * The error already carries the texts to show; restoreData restarts playback.
     */
    fun onCreateErrorView(parent: ViewGroup, error: AVVError, skin: Skin, restoreData: AVVRestorePlayer): View
}
