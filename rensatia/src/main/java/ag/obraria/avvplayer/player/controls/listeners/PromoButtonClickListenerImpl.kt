package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.feature.FeatureOverlayCreator
import android.view.View

/**
 * [PromoButtonClickListenerImpl] is a [PromoButtonClickListener] impl which will trigger feature overlay opening upon promo button click,
 * through [FeatureOverlayCreator][ag.obraria.avvplayer.player.feature.FeatureOverlayCreator].
 */
class PromoButtonClickListenerImpl(val featureOverlayCreator: FeatureOverlayCreator?) : PromoButtonClickListener {

    /**
     * Presents the feature overlay invoking [FeatureOverlayCreator][ag.obraria.avvplayer.player.feature.FeatureOverlayCreator].
     * Does nothing if no [FeatureOverlayCreator][ag.obraria.avvplayer.player.feature.FeatureOverlayCreator] is set.
     *
     * @param v is the [View] which triggered the click reaction
     */
    override fun onPromoButtonClick(v: View) {
        // The creator is nullable, so a promo button without a configured creator does nothing on
        // click.
        if (featureOverlayCreator != null) {
            // Passes null as the argument to create on every click; the view is not forwarded.
            featureOverlayCreator.create(null)
        }
    }
}
