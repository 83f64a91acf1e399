package ag.obraria.avvplayer.player.states

/**
 * Any state the player reports to its observers (init, media session, playback, heartbeat, ad,
 * mode and error states).
 */
interface AVVPlayerState {
    /**
     * A readable line for logs, e.g. "InitState: CONFIG_LOADED".
     */
    fun message(): String
}
