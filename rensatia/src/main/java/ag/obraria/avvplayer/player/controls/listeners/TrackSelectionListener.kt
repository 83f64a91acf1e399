package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.tracks.AVVTrack

/**
 * [TrackSelectionListener] is a [PlayerControlListener] which can listen to playback track selections.
 */
fun interface TrackSelectionListener: PlayerControlListener {

    /**
     * Should be invoked upon playback track selection.
     *
     * @param track is the selected [AVVTrack]
     */
    fun onTrackSelected(track: AVVTrack)
}
