/*
 * Delegate for the resume prompt; availableOptions holds the start points to offer, and the choice
 * goes back through callback.
 */
package ag.obraria.avvplayer.player.resume

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.View
import android.view.ViewGroup

/**
 * Builds the view that asks where playback should start.
 */
interface AVVResumeOverlayDelegate : OverlayDelegate {
    fun onCreateResumeView(
        parent: ViewGroup,
        availableOptions: Array<ResumeOption>,
        callback: AVVResumeViewCallback,
        config: AVVConfig
    ): View
}
