/*
 * Contract for passing progress on to many observers: observers are attached and detached, and one
 * notify call is meant to reach each listed observer with the same values.
 */
package ag.obraria.avvplayer.player.progress

import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition

/**
 * Keeps the progress observers and passes each progress report on to all of them.
 */
interface AVVMediaProgressObservable {
    val mediaProgressObservers: List<AVVMediaProgressObserver>

    fun attachMediaProgressObserver(observer: AVVMediaProgressObserver)

    fun detachMediaProgressObserver(observer: AVVMediaProgressObserver)

    /**
     * bufferMs is the value observers receive as bufferProgressMs.
     */
    fun notifyMediaProgressChanged(
        progressMs: Long,
        bufferMs: Long,
        durationMs: Long,
        unixTimeStampMs: Long,
        streamType: AVVStreamType,
        restorePosition: PlayPosition
    )
}
