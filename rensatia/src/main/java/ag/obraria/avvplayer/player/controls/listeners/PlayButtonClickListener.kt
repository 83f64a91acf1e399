package ag.obraria.avvplayer.player.controls.listeners

import android.view.View

/**
 * [PlayButtonClickListener] is a [PlayerControlListener] which listening to play button clicks.
 */
fun interface PlayButtonClickListener: PlayerControlListener {

    /**
     * Should be invoked upon play button click.
     *
     * @param v is the [View] which triggered the click reaction
     */
    fun onPlayButtonClick(v: View)
}
