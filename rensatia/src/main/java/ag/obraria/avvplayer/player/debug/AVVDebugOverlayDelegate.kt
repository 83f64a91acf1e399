/*
 * Declares an overlay delegate that builds a debug-information view for an ExoPlayer inside a
 * parent layout.
 */
package ag.obraria.avvplayer.player.debug

import ag.obraria.avvplayer.player.ui.OverlayDelegate
import android.view.View
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer

interface AVVDebugOverlayDelegate : OverlayDelegate {
    fun onCreateDebugInfo(parent: ViewGroup, player: ExoPlayer): View
}
