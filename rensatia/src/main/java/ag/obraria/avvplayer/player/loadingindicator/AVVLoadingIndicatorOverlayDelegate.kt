/*
 * Delegate the player asks for its loading or buffering view, given the parent it will appear in.
 */
package ag.obraria.avvplayer.player.loadingindicator

import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.View
import android.view.ViewGroup

/**
 * Builds the view the player shows while it loads or buffers.
 */
interface AVVLoadingIndicatorOverlayDelegate : OverlayDelegate {
    fun onCreateLoadingIndicator(parent: ViewGroup): View
}
