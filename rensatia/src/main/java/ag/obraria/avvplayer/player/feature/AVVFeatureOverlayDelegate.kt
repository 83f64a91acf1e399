package ag.obraria.avvplayer.player.feature

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.ui.OverlayDelegate

import android.view.View
import android.view.ViewGroup

/**
 * Builds the view that tells the user a feature needs premium access.
 */
interface AVVFeatureOverlayDelegate : OverlayDelegate {
    /**
     * requestedFeature is UNKNOWN when no single feature was asked for, e.g. from the promo
     * button.
     */
    fun onCreateFeatureView(
        parent: ViewGroup,
        requestedFeature: AVVFeatureType,
        config: AVVConfig,
        callback: AVVFeatureOverlayCallback
    ): View
}
