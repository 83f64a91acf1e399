/*
 * Default debug overlay that subclasses can override: it inflates a debug layout and starts
 * Media3's DebugTextViewHelper, so the debug_info text view shows live player details.
 */
package ag.obraria.avvplayer.player.debug

import ag.obraria.avvplayer.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.util.DebugTextViewHelper

open class AVVDefaultDebugOverlayDelegate : AVVDebugOverlayDelegate {

    override fun onCreateDebugInfo(parent: ViewGroup, player: ExoPlayer): View {
        // The layout is inflated with attachToRoot false, so the caller must add the returned view
        // to parent itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.avv_video_debug_info, parent, false)
            .also { debugRootView ->
                DebugTextViewHelper(player, debugRootView.findViewById<TextView>(R.id.debug_info)).start()
            }
    }
}
