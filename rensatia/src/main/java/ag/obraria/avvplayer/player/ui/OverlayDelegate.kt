package ag.obraria.avvplayer.player.ui

/**
 * Marks the delegates that build the views of the player's overlay layers.
 */
interface OverlayDelegate
