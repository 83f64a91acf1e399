package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.mediasession.MediaControllable
import android.view.View

/**
 * [ReplayButtonClickListenerImpl] is a [ReplayButtonClickListener] impl which will trigger playback replay upon replay button click through a [MediaControllable].
 *
 * @param mediaControllable is the [MediaControllable] to trigger playback control through
 */
class ReplayButtonClickListenerImpl(val mediaControllable: MediaControllable): ReplayButtonClickListener {

    /**
     * Replays player upon replay button press.
     * Control through a [MediaControllable].
     */
    override fun onReplayButtonClick(v: View) {
        // Delegates straight to replay with no state check, so a press in any playback state sends
        // the command.
        mediaControllable.replay()
    }
}
