/*
 * Decides whether the preview overlay is shown, from autoplay and the stream status.
 */
package ag.obraria.avvplayer.player.preview

import ag.obraria.avvplayer.player.metadata.StreamStatus

/**
 * A preview is shown unless playback may start by itself right away: with autoplay on, only a
 * stream that has not started yet (PRE) or has ended (POST) still gets one.
 */
internal class PreviewAvailability {
    /**
     * autoPlay false always gives true; autoPlay true gives true only for PRE or POST and false
     * for any other status.
     */
    fun isAvailable(autoPlay: Boolean, status: StreamStatus): Boolean =
        !autoPlay || status == StreamStatus.PRE || status == StreamStatus.POST
}
