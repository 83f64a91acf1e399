/*
 * Listener interface that is notified with each new AVVTracks set.
 */
package ag.obraria.avvplayer.player.tracks

/**
 * Receives the tracks the current media offers, filtered by the config, whenever they change.
 */
interface AVVTrackObserver {
    fun onTracksChanged(tracks: AVVTracks)
}
