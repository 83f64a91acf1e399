/*
 * Picks one of three end-screen layouts from the parent's width and keeps the chosen inflater, so
 * later countdown callbacks can reach its countdown views. It also turns a selected related video
 * into a config URL to play. onCreateEndscreen must run first: until it does, the inflater is null
 * and the tick and not-available callbacks do nothing.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.config.AVVConfigUrl
import ag.obraria.avvplayer.config.AVVPlayerConfigConvertible
import ag.obraria.avvplayer.player.endscreen.relatedvideo.AVVRelatedVideo
import ag.obraria.avvplayer.player.ui.PxTpDpConverter

import android.view.View
import android.view.ViewGroup

class AVVDefaultEndScreenOverlay : AVVEndScreenOverlayDelegate {

    /**
     * EndScreenFlow passes this interval to the countdown, so ticks arrive about once per second.
     */
    override val countDownIntervalMs: Long = 1000L

    private var endScreenInflater: EndScreenInflater? = null

    override fun onCreateEndscreen(
        parent: ViewGroup,
        avvConfig: AVVConfig,
        callback: AVVEndscreenCallback
    ): View {
        val tpWidth = PxTpDpConverter.convert(parent.width)
        // For example, a converted width of 250 gives Mini, exactly 900 gives Normal because the
        // test is strict, and 901 gives Large.
        val inflater = when {
            tpWidth < 300 -> MiniEndScreenInflater()
            tpWidth > 900 -> LargeEndScreenInflater()
            else -> NormalEndScreenInflater()
        }
        // Replaced on every create, so countdown updates always go to the most recently inflated
        // layout.
        endScreenInflater = inflater
        // Fall back to the parent when the inflater yields no view
        return inflater.inflateEndScreen(parent, avvConfig, callback) ?: parent
    }

    /**
     * Returns null when the related video has no configLink, and that null is passed on to the
     * adapter.
     */
    override fun onRelatedVideoSelected(relatedVideo: AVVRelatedVideo): AVVPlayerConfigConvertible? =
        relatedVideo.configLink?.let { link -> AVVConfigUrl(link) }

    override fun onCountdownStarted() {}

    override fun onCountdownTick(milliesUntilNextVideo: Long) {
        endScreenInflater?.countdownTextView?.run {
            // Integer division truncates, so 9999 ms shows "9" and 999 ms shows "0".
            text = context.getString(
                R.string.next_video_starts_in,
                (milliesUntilNextVideo / 1000).toInt().toString()
            )
        }
    }

    override fun onCountdownNotAvailable() {
        // GONE also removes the container's space from the layout, unlike the INVISIBLE used by
        // the stop button.
        endScreenInflater?.countdownContainer?.run {
            visibility = View.GONE
        }
    }
}
