package ag.obraria.avvplayer.player.controls.listeners

import android.view.View

/**
 * [PromoButtonClickListener] is a [PlayerControlListener] which can listen to promo button clicks.
 */
fun interface PromoButtonClickListener: PlayerControlListener {

    /**
     * Should open a feature overlay through [FeatureOverlayCreator][ag.obraria.avvplayer.player.feature.FeatureOverlayCreator] upon promo button press.
     *
     * @param v is the [View] which triggered the click reaction
     */
    fun onPromoButtonClick(v: View)
}
