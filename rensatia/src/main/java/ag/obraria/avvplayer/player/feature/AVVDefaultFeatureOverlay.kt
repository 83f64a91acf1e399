package ag.obraria.avvplayer.player.feature

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Default feature overlay showing a view that can be closed via its close button.
 * @see [AVVFeatureType]
 */
internal class AVVDefaultFeatureOverlay : AVVFeatureOverlayDelegate {
    /**
     * Inflated without attaching to parent; the caller adds the returned view.
     */
    override fun onCreateFeatureView(parent: ViewGroup, requestedFeature: AVVFeatureType, config: AVVConfig, callback: AVVFeatureOverlayCallback): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.avv_feature_overlay, parent, false)
        // Closing is left to the callback; the overlay does not remove itself.
        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            callback.closeFeatureOverlay()
        }
        return view
    }
}
