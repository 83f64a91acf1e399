/*
 * Builds the premium feature overlay through the delegate. The Adapter supplies the parent view,
 * receives the finished view and is told when it must be removed.
 */
package ag.obraria.avvplayer.player.feature

import ag.obraria.avvplayer.config.AVVConfig

import android.view.View
import android.view.ViewGroup

/**
 * Shows the feature overlay in the player's feature layer and removes it when it is closed.
 */
class FeatureOverlayCreator(
    private val config: AVVConfig,
    private val featureOverlayDelegate: AVVFeatureOverlayDelegate,
    private val adapter: Adapter
) {

    /**
     * create calls getParentView before the view exists and onFeatureOverlayViewCreated after, and
     * closing calls onRemoveFeatureView.
     */
    interface Adapter {
        fun getParentView(): ViewGroup

        fun onFeatureOverlayViewCreated(view: View)

        fun onRemoveFeatureView()
    }

    /**
     * A null feature asks for the overlay without naming a feature.
     */
    fun create(featureType: AVVFeatureType?) {
        // Each create makes its own callback. Closing only forwards to the adapter, so the adapter
        // decides which view is removed.
        val callback = object : AVVFeatureOverlayCallback {
            override fun closeFeatureOverlay() {
                adapter.onRemoveFeatureView()
            }
        }
        // A null feature becomes UNKNOWN, so the delegate always receives a type.
        val view = featureOverlayDelegate.onCreateFeatureView(
            adapter.getParentView(),
            featureType ?: AVVFeatureType.UNKNOWN,
            config,
            callback
        )
        adapter.onFeatureOverlayViewCreated(view)
    }
}
