/*
 * The contract for a subject that holds AVVTrackObserver instances and fans each AVVTracks update
 * out to them.
 */
package ag.obraria.avvplayer.player.tracks

/**
 * Keeps the track observers and passes each track change on to all of them.
 */
interface AVVTrackObservable {
    val trackObservers: List<AVVTrackObserver>

    fun attachTrackObserver(observer: AVVTrackObserver)

    fun detachTrackObserver(observer: AVVTrackObserver)

    fun notifyTracksChanged(tracks: AVVTracks)
}
