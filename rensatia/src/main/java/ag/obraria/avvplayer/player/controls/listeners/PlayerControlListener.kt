package ag.obraria.avvplayer.player.controls.listeners

/**
 * [PlayerControlListener] is a marker interface designated to inherit from for all player control listener interfaces.
 */
interface PlayerControlListener
