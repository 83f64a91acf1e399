/*
 * Lists the events that player controls report to observers: cast button availability, time bar
 * progress and scrubbing, play and pause clicks, DVR live state, track changes and control
 * visibility.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.player.controls.progress.LiveIndicatorState
import ag.obraria.avvplayer.player.tracks.AVVTracks

interface AVVPlayerControlsObserver {
    fun onChromeCastButtonAvailable(available: Boolean)
    /**
     * Both values are in milliseconds.
     */
    fun onTimeBarUpdated(progressMs: Long, durationMs: Long)
    fun onPlayClicked()
    fun onPauseClicked()
    fun onTimeBarScrubStart(progressMs: Long)
    fun onTimeBarScrubStop(progressMs: Long)

    @Deprecated("replace with #onDVRStateUpdated()")
    fun onDVRState(isLive: Boolean)
    fun onDVRStateUpdated(state: LiveIndicatorState)

    fun onTracksChanged(tracks: AVVTracks)
    fun onControlVisibilityChanged(visible: Boolean)
}
