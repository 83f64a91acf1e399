/*
 * Shows a countdown-style preview: a layout with the stream's image, a play icon and a countdown
 * text that it swaps as the preview flow reports countdown start, ticks and status polls. The
 * inflated root is kept and searched by id on each later callback, so onCreatePreview must run
 * before any other method. Tapping the image ends the preview through the given callback.
 */
package ag.obraria.avvplayer.player.preview

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.metadata.StreamStatus
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso

class AVVCountdownPreviewOverlay : AVVPreviewOverlayDelegate {

    lateinit var root: View

    override val statusUpdateIntervalMs: Long = 60 * 1000L
    /**
     * Passed to the countdown as its interval, so ticks are requested every millisecond.
     */
    override val countDownIntervallMs: Long = 1L

    override fun onCreatePreview(
        parent: ViewGroup,
        avvConfig: AVVConfig,
        callback: AVVPreviewCallback
    ): View {
        val context = parent.context
        // attachToRoot is false because the caller adds the returned view itself; PreviewFlow
        // hands it to its adapter.
        root = LayoutInflater.from(context).inflate(R.layout.avv_preview_countdown, parent, false)
        val imageView = root.findViewById<ImageView>(R.id.previewImage)
        val imgUrl = avvConfig.streamMetaData.image
        // An empty URL skips loading and leaves the image as the layout defines it.
        if (imgUrl.isNotEmpty()) {
            Picasso.get().load(imgUrl).into(imageView)
        }
        imageView.setOnClickListener {
            callback.finishPreview()
        }
        return root
    }

    override fun onCountdownStarted() {
        root.findViewById<ImageView>(R.id.previewPlay).visibility = View.GONE
        root.findViewById<TextView>(R.id.previewCountdown).visibility = View.VISIBLE
    }

    override fun onCountdownTick(millisUntilStart: Long) {
        // Shows the raw remaining milliseconds, so 90000 is shown as "90000 ms until start" rather
        // than as minutes.
        root.findViewById<TextView>(R.id.previewCountdown).text = "$millisUntilStart ms until start"
    }

    override fun onStreamStatusUpdate(status: StreamStatus) {
        // Any status other than LIVE, PRE or POST alike, gets the generic waiting text.
        if (status != StreamStatus.LIVE) {
            root.findViewById<TextView>(R.id.previewCountdown).text = "Starting any minute now"
        } else {
            root.findViewById<TextView>(R.id.previewCountdown).text = "LIVE"
        }
    }

    override fun onStreamStatusUpdateFailed() {
        // When polling fails, the countdown text is hidden and the play icon is shown again so the
        // user can still start playback.
        root.findViewById<ImageView>(R.id.previewPlay).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.previewCountdown).visibility = View.GONE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?) {
    }
}
