/*
 * Builds the mini end screen: the stream's image is loaded through the base loadImage helper, and
 * a play button calls callback.replayVideo on click.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import android.view.View
import android.widget.ImageView

class MiniEndScreenInflater : EndScreenInflater() {

    override fun endScreenLayoutId(): Int = R.layout.avv_endscreen_mini

    override fun bindLayout(view: View, avvConfig: AVVConfig, callback: AVVEndscreenCallback): View {
        val endScreenImageView = view.findViewById<ImageView>(R.id.imageView)
        loadImage(avvConfig.streamMetaData.image, endScreenImageView)

        val replayVideoView = view.findViewById<ImageView>(R.id.previewPlay)
        replayVideoView.setOnClickListener { callback.replayVideo() }

        // Called while binding, so the countdown is stopped as soon as this layout is set up
        // rather than on a click.
        callback.stopCountdown() // Mini endscreen doesn't have any countdown

        return view
    }
}
