/*
 * Callback for fresh progress values; the flag is true only for scrub-driven updates.
 */
package ag.obraria.avvplayer.player.controls.progress

interface MediaProgressUiUpdateListener {
    fun onMediaProgressUiUpdate(values: MediaProgressUIValues, fromScrubMovement: Boolean)
}
