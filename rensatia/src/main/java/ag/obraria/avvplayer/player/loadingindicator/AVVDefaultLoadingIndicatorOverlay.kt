/*
 * Default loading delegate that inflates avv_loading_indicator with parent's context and layout
 * params; attachToRoot is false, so the caller adds the returned view.
 */
package ag.obraria.avvplayer.player.loadingindicator

import ag.obraria.avvplayer.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A spinning progress bar in the middle of the player.
 */
open class AVVDefaultLoadingIndicatorOverlay : AVVLoadingIndicatorOverlayDelegate {
    override fun onCreateLoadingIndicator(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.avv_loading_indicator, parent, false)
    }
}
