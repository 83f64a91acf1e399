package ag.obraria.avvplayer.player.controls.listeners

import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import android.view.View

/**
 * [LiveIndicatorClickListenerImpl] is a [LiveIndicatorClickListener] impl which will snap the loaded stream resource
 * to the live edge upon "Live" indicator button click, in case a live edge position is known.
 *
 * @param mediaControllable is the [MediaControllable] to trigger time seeking through
 */
class LiveIndicatorClickListenerImpl(val mediaControllable: MediaControllable) : LiveIndicatorClickListener {

    /**
     * Current live edge [PlayPosition] for streamed resource.
     */
    var liveEdgePosition: PlayPosition? = null

    /**
     * Seeks to live edge upon "Live" indicator button press, through a [MediaControllable].
     * Does nothing while [liveEdgePosition] is not set.
     */
    override fun onLiveIndicatorClick(v: View) {
        // The live edge is read at click time; while it is null the click is dropped silently and
        // no seek is made.
        liveEdgePosition?.let {
            // Seeks to the stored PlayPosition as set by the caller, so it must be updated as the
            // live edge moves.
            mediaControllable.seekToPlayPosition(it)
        }
    }
}
