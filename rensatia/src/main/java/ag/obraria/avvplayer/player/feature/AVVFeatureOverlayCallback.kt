/*
 * Lets the feature overlay ask to be closed.
 */
package ag.obraria.avvplayer.player.feature

/**
 * Handed to the feature overlay to close itself.
 */
interface AVVFeatureOverlayCallback {
    fun closeFeatureOverlay()
}
