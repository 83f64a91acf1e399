package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.controls.AVVPlayerControlsObserver
import ag.obraria.avvplayer.player.controls.progress.ProgressPresentation
import ag.obraria.avvplayer.player.controls.ui.LiveIndicatorButton
import ag.obraria.avvplayer.player.controls.ui.PlayerControlElement
import ag.obraria.avvplayer.player.controls.ui.PositionLabel
import ag.obraria.avvplayer.player.controls.ui.PositionScrubber
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import android.view.View

/**
 * Handles [PositionScrubber] dragging events: pauses time bar UI updates, seeks through a [MediaControllable]
 * and forwards the events to a collection of [AVVPlayerControlsObserver] listeners.
 */
class ScrubberInteractionListenerImpl(
        val mediaControllable: MediaControllable,
        val playerControlObservers: Collection<AVVPlayerControlsObserver>,
        val progressPresentation: ProgressPresentation,
        val bindings: List<PlayerControlElement<*, *>>
) : ScrubberInteractionListener {

    /**
     * Disables time bar manipulating elements so they do not update UI while scrubbing is in progress.
     */
    override fun onStartMoving(v: View, positionMs: Long) {
        // Only these three element types are touched; all other bindings keep updating while
        // scrubbing.
        bindings.filter { it is PositionLabel || it is PositionScrubber || it is LiveIndicatorButton }
                .forEach { controlBinding ->
                    when (controlBinding) {
                        is PositionLabel -> {
                            // The label is enabled before its updates are frozen, so it is shown
                            // while it displays the scrub position.
                            controlBinding.onStateEnabled()
                            controlBinding.allowUpdates = false
                        }
                        is PositionScrubber -> {
                            controlBinding.allowUpdates = false
                        }
                        is LiveIndicatorButton -> {
                            controlBinding.allowUpdates = false
                        }
                    }
                }
        // Observers are told after the UI is frozen, so a scrub start always happens with live
        // updates stopped.
        playerControlObservers.forEach {
            it.onTimeBarScrubStart(progressMs = positionMs)
        }
    }

    /**
     * Forwards [PositionScrubber] dragging events through to [ProgressPresentation].
     */
    override fun onMoving(v: View, positionMs: Long) {
        // Only the presentation follows the drag; no seek is sent until the drag stops.
        progressPresentation.onScrubMove(positionMs = positionMs)
    }

    /**
     * Re-enables time bar UI updates after dragging stops and, unless canceled, seeks to the dragged position.
     */
    override fun onStopMoving(v: View, positionMs: Long, canceled: Boolean) {
        // Updates are re-enabled for canceled and completed drags alike, so a canceled scrub never
        // leaves the time bar frozen.
        bindings.filter { it is PositionLabel || it is PositionScrubber || it is LiveIndicatorButton }
                .forEach { controlBinding ->
                    when (controlBinding) {
                        is PositionLabel -> {
                            controlBinding.allowUpdates = true
                        }
                        is PositionScrubber -> {
                            controlBinding.allowUpdates = true
                        }
                        is LiveIndicatorButton -> {
                            controlBinding.allowUpdates = true
                        }
                    }
                }
        // A canceled drag neither seeks nor tells observers it stopped, so they get a start
        // without a matching stop.
        if (!canceled) {
            // The seek is issued before observers hear of the stop, so they see the new target
            // position.
            mediaControllable.seekTo(positionMs)
            playerControlObservers.forEach { it.onTimeBarScrubStop(progressMs = positionMs) }
        }
    }
}
