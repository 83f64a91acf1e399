package ag.obraria.avvplayer.player.controls.listeners

import android.view.View

/**
 * [PauseButtonClickListener] is a [PlayerControlListener] which listening to pause button clicks.
 */
fun interface PauseButtonClickListener: PlayerControlListener {

    /**
     * Should be invoked upon pause button click.
     *
     * @param v is the [View] which triggered the click reaction
     */
    fun onPauseButtonClick(v: View)
}
