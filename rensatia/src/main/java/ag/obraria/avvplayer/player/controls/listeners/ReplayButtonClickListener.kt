package ag.obraria.avvplayer.player.controls.listeners

import android.view.View

/**
 * [ReplayButtonClickListener] is a [PlayerControlListener] which will listen to replay button clicks.
 */
fun interface ReplayButtonClickListener: PlayerControlListener {

    /**
     * Should be invoked upon replay button click.
     *
     * @param v is the [View] which triggered the click reaction
     */
    fun onReplayButtonClick(v: View)
}
