package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.mediasession.MediaControllable
import android.view.View

/**
 * [RewindClickListener] is a [TimeSkipClickListener] impl which triggers a seek backwards through a [MediaControllable].
 *
 * @param mediaControllable is the [MediaControllable] to trigger media controls through
 */
class RewindClickListener(
        val mediaControllable: MediaControllable
): TimeSkipClickListener {

    /**
     * [rewindMs] configures how much time to skip upon rewind button press.
     */
    var rewindMs = 0L

    /**
     * Fires a time rewinding command upon rewind button press, through a [MediaControllable].
     */
    override fun onTimeSkipClick(v: View) {
        // Read at click time; with the default of 0 a rewind with zero skip is requested until
        // rewindMs is set.
        mediaControllable.rewind(rewindMs)
    }
}
