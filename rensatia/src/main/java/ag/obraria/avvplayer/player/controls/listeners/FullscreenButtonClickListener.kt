package ag.obraria.avvplayer.player.controls.listeners

import android.view.View

/**
 * [FullscreenButtonClickListener] is a [PlayerControlListener] which can listen to fullscreen/presentation mode toggle button presses.
 */
fun interface FullscreenButtonClickListener: PlayerControlListener {

    /**
     * Should be invoked upon fullscreen/presentation mode toggle button press.
     *
     * @param v is the [View] which triggered the click reaction
     */
    fun onFullscreenButtonClicked(v: View)
}
