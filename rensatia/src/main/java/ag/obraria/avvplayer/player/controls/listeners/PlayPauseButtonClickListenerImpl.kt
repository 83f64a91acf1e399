package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.controls.AVVPlayerControlsObserver
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import android.view.View

/**
 * [PlayPauseButtonClickListenerImpl] is a [PlayPauseButtonClickListener] which triggers playback control on pause/play
 * button clicks through a [MediaControllable].
 *
 * @param mediaControllable is the [MediaControllable] to trigger playback control through
 * @param playerControlObservers is a collection of [AVVPlayerControlsObserver] impl objects which react to player controller actions
 */
class PlayPauseButtonClickListenerImpl(
        val mediaControllable: MediaControllable,
        val playerControlObservers: Collection<AVVPlayerControlsObserver>
): PlayPauseButtonClickListener {

    /**
     * Pauses player upon pause button click, through a [MediaControllable].
     * Calls [AVVPlayerControlsObserver.onPauseClicked] on each [AVVPlayerControlsObserver] in [playerControlObservers].
     */
    override fun onPauseButtonClick(v: View) {
        // Observers are notified before the pause command is sent, so they see the click before
        // any playback state change it causes.
        playerControlObservers.forEach { it.onPauseClicked() }
        mediaControllable.pause()
    }

    /**
     * Starts/Resumes player upon play button click, through a [MediaControllable].
     * Calls [AVVPlayerControlsObserver.onPlayClicked] on each [AVVPlayerControlsObserver] in [playerControlObservers].
     */
    override fun onPlayButtonClick(v: View) {
        // Same order as pause: observers first, then play; an empty observer collection just skips
        // notification.
        playerControlObservers.forEach { it.onPlayClicked() }
        mediaControllable.play()
    }


}
