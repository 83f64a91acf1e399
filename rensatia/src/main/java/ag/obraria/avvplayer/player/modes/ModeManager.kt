package ag.obraria.avvplayer.player.modes

/**
 * ModeManager controls the player view and its mode.
 */
internal interface ModeManager : ModeControllable {

    /**
     * Attaches the player view to the container it belongs to.
     */
    fun setPlayerViewToContainer()

    /**
     * Releases what the manager holds.
     */
    fun release()
}
