package ag.obraria.avvplayer.player.controls.listeners

import android.view.View

/**
 * [TimeSkipClickListener] is a controller button click listener class which will invoke time-skip/seek commands handled through a [MediaControllable].
 */
fun interface TimeSkipClickListener: PlayerControlListener {


    /**
     * Should be invoked upon time skip (rewind/fast-forward) button press.
     *
     * @param v is the [View] which triggered the click reaction
     */
    fun onTimeSkipClick(v: View)
}
