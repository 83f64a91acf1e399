/*
 * Listener interface through which the player hands each AVVPlayerState to an observer.
 */
package ag.obraria.avvplayer.player.states

/**
 * Receives every state change of the player, in the order the player reports them.
 */
interface AVVStateObserver {
    fun onStateChanged(state: AVVPlayerState)
}
