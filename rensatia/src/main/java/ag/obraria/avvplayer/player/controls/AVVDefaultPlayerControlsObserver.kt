/*
 * Gives every AVVPlayerControlsObserver callback an empty body, so a subclass overrides only the
 * events it cares about. The class is abstract and must be subclassed before use.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.player.controls.progress.LiveIndicatorState
import ag.obraria.avvplayer.player.tracks.AVVTracks

abstract class AVVDefaultPlayerControlsObserver : AVVPlayerControlsObserver {

    override fun onChromeCastButtonAvailable(available: Boolean) {}

    override fun onTimeBarUpdated(progressMs: Long, durationMs: Long) {}

    override fun onPlayClicked() {}

    override fun onPauseClicked() {}

    override fun onTimeBarScrubStart(progressMs: Long) {}

    override fun onTimeBarScrubStop(progressMs: Long) {}

    /**
     * The deprecated callback is stubbed too, so subclasses can handle only onDVRStateUpdated.
     */
    override fun onDVRState(isLive: Boolean) {}

    override fun onDVRStateUpdated(state: LiveIndicatorState) {}

    override fun onTracksChanged(tracks: AVVTracks) {}

    override fun onControlVisibilityChanged(visible: Boolean) {}
}
