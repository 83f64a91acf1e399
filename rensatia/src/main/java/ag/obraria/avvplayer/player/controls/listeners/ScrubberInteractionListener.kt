package ag.obraria.avvplayer.player.controls.listeners

import android.view.View

/**
 * [ScrubberInteractionListener] is a [PlayerControlListener] which can listen to [PositionScrubber] manipulation interactions.
 */
interface ScrubberInteractionListener: PlayerControlListener {

    /**
     * Should be invoked upon [PositionScrubber] dragging start.
     *
     * @param v is the [View] which triggered the click reaction
     * @param positionMs is the position value in [Long] at which the [PositionScrubber] was dragged
     */
    fun onStartMoving(v: View, positionMs: Long)


    /**
     * Indicates [PositionScrubber] dragging went further from start.
     * Possible React: [ProgressPresentation.onScrubMove] to update UI during scrubbing.
     *
     * @param v is the [View] which triggered the click reaction
     * @param positionMs is the position value in [Long] at which the [PositionScrubber] is being dragged
     */
    fun onMoving(v: View, positionMs: Long)


    /**
     * Indicates [PositionScrubber] dragging has been stopped.
     *
     * @param v is the [View] which triggered the click reaction
     * @param positionMs is the position value in [Long] at which the [PositionScrubber] was dragged
     * @param canceled indicates whether scrubbing was canceled or not.
     */
    fun onStopMoving(v: View, positionMs: Long, canceled: Boolean)
}
