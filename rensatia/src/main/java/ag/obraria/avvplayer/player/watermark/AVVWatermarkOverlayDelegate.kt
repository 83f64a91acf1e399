/*
 * An overlay delegate for the watermark layer: from a context, the parent group and the watermark,
 * it returns the view to show.
 */
package ag.obraria.avvplayer.player.watermark

import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Builds the watermark view laid over the video.
 */
interface AVVWatermarkOverlayDelegate : OverlayDelegate {
    fun onCreateView(context: Context, parent: ViewGroup, watermark: AVVWaterMark): View
}
