/*
 * Lets the preview overlay end the preview and start playback.
 */
package ag.obraria.avvplayer.player.preview

/**
 * Handed to the preview overlay to end the preview and go on to playback.
 */
interface AVVPreviewCallback {
    fun finishPreview()
}
