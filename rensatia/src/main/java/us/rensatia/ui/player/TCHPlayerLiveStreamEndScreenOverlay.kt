/*
 * Player end screen for live streams. It inflates player_live_endscreen and fills its image with
 * the stream's image, or with the player library's black 16:9 drawable when the stream image is
 * empty or not a valid URL. No config is returned for a chosen related video, and the countdown
 * callbacks do nothing.
 */
package us.rensatia.ui.player

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.config.AVVPlayerConfigConvertible
import ag.obraria.avvplayer.player.endscreen.AVVEndScreenOverlayDelegate
import ag.obraria.avvplayer.player.endscreen.AVVEndscreenCallback
import ag.obraria.avvplayer.player.endscreen.relatedvideo.AVVRelatedVideo
import ag.obraria.avvplayer.util.AVVUrlUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.Picasso
import us.rensatia.R

class TCHPlayerLiveStreamEndScreenOverlay : AVVEndScreenOverlayDelegate {
    override fun onRelatedVideoSelected(relatedVideo: AVVRelatedVideo): AVVPlayerConfigConvertible? {
        // Returns null for every related video that is chosen.
        return null
    }

    override fun onCreateEndscreen(
        parent: ViewGroup,
        avvConfig: AVVConfig,
        callback: AVVEndscreenCallback
    ): View {
        // The parent is passed for layout parameters only; with attachToRoot false, the caller
        // attaches the returned layout.
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.player_live_endscreen, parent, false)

        // Get a generic image for the stream
        val genericImage = layout.findViewById<ImageView>(ag.obraria.avvplayer.R.id.imageView)
        // An empty string or an invalid URL both fall back to the bundled drawable, so Picasso is
        // never given a bad address.
        if (avvConfig.streamMetaData.image.isNotEmpty() && AVVUrlUtil.isValidUrl(avvConfig.streamMetaData.image)) {
            Picasso.get().load(avvConfig.streamMetaData.image).into(genericImage)
        } else {
            Picasso.get().load(ag.obraria.avvplayer.R.drawable.black_16_9).into(genericImage)
        }

        return layout
    }

    override fun onCountdownStarted() {
        // unused
    }

    override fun onCountdownTick(milliesUntilNextVideo: Long) {
        // unused
    }

    override fun onCountdownNotAvailable() {
        // unused
    }

    /**
     * A one-second countdown interval, although the tick callback above ignores every tick.
     */
    override val countDownIntervalMs: Long
        get() = 1000

}
