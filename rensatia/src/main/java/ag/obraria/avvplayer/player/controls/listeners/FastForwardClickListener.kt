package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.mediasession.MediaControllable
import android.view.View

/**
 * [FastForwardClickListener] is a [TimeSkipClickListener] impl which triggers a seek forward through a [MediaControllable].
 *
 * @param mediaControllable is the [MediaControllable] to trigger media controls through
 */
class FastForwardClickListener(
        val mediaControllable: MediaControllable
): TimeSkipClickListener {

    /**
     * [fastForwardMs] configures how much time to skip upon fast-forward button press.
     */
    var fastForwardMs = 0L

    /**
     * Fires a time forwarding command upon fast-forward button press, through a [MediaControllable].
     */
    override fun onTimeSkipClick(v: View) {
        // The amount is read at click time, so changes to fastForwardMs apply to the next press;
        // with the default of 0 the call is made with a zero skip.
        mediaControllable.fastForward(fastForwardMs)
    }
}
