package ag.obraria.avvplayer.player.controls.listeners

import android.view.View

/**
 * [LiveIndicatorClickListener] is a [PlayerControlListener] which can listen to "Live" indicator button clicks.
 */
fun interface LiveIndicatorClickListener: PlayerControlListener {

    /**
     * Should be invoked upon LIVE indicator button press.
     *
     * @param v is the [View] which triggered the click reaction
     */
    fun onLiveIndicatorClick(v: View)
}
