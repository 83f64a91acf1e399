/*
 * Contract for exposing the current control observers and for attaching or detaching them one at a
 * time.
 */
package ag.obraria.avvplayer.player.controls

interface AVVPlayerControlsObservable {
    val playerControlObservers: Collection<AVVPlayerControlsObserver>

    fun attachPlayerControlsObserver(observer: AVVPlayerControlsObserver)

    fun detachPlayerControlsObserver(observer: AVVPlayerControlsObserver)
}
