/*
 * Listener for the player view's dimensions, with the first measurement kept apart from later
 * resizes.
 */
package ag.obraria.avvplayer.player.ui

/**
 * Told when the player view gets its first size and when that size changes; sizes are in px.
 */
interface PlayerViewLayoutObserver {
    fun onPlayerViewSizeKnown(width: Int, height: Int)

    fun onPlayerViewSizeChanged(width: Int, height: Int)
}
