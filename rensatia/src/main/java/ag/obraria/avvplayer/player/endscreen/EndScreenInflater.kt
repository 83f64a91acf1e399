/*
 * Base class for end-screen layouts. It inflates the subclass's layout without attaching it, then
 * lets the subclass's bindLayout wire views through the protected helpers. Those helpers bind
 * thumbnail, title and click handling for the replay and next-video frames, along with the
 * stop-countdown button. The countdown views they find are kept in public fields that the overlay
 * updates later.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.util.AVVUrlUtil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

abstract class EndScreenInflater {

    /**
     * Set only by bindCountdownView; they stay null if a subclass never calls it or the layout
     * lacks the ids, and then the overlay's updates are skipped.
     */
    var countdownContainer: ViewGroup? = null

    var countdownTextView: TextView? = null

    var countdownStopButton: TextView? = null

    fun inflateEndScreen(
        parent: ViewGroup,
        avvConfig: AVVConfig,
        callback: AVVEndscreenCallback
    ): View? {
        // attachToRoot is false: the parent only supplies layout params, and the adapter attaches
        // the returned view.
        val view = LayoutInflater.from(parent.context).inflate(endScreenLayoutId(), parent, false)
        return bindLayout(
            view = view!!,
            avvConfig = avvConfig,
            callback = callback
        )
    }

    abstract fun endScreenLayoutId(): Int

    abstract fun bindLayout(
        view: View,
        avvConfig: AVVConfig,
        callback: AVVEndscreenCallback
    ): View?

    protected fun loadImage(imageUrl: String, imageView: ImageView?) {
        // An empty or invalid URL loads the bundled placeholder drawable instead.
        if (imageUrl.isNotEmpty() && AVVUrlUtil.isValidUrl(imageUrl)) {
            Picasso.get().load(imageUrl).into(imageView)
        } else {
            Picasso.get().load(R.drawable.black_16_9).into(imageView)
        }
    }

    /**
     * Expects the container to hold relatedVideoImage and relatedVideoTitle; the click listener
     * covers the whole container.
     */
    protected fun bindRelatedVideoView(parent: ViewGroup, imageUrl: String, title: String, clickListener: View.OnClickListener) {
        val image = parent.findViewById<ImageView>(R.id.relatedVideoImage)
        val titleView = parent.findViewById<TextView>(R.id.relatedVideoTitle)
        loadImage(imageUrl, image)
        titleView.text = title
        parent.setOnClickListener(clickListener)
    }

    protected fun bindCountdownView(view: View, callback: AVVEndscreenCallback) {
        countdownContainer = view.findViewById(R.id.countdownContainer)
        countdownTextView = view.findViewById(R.id.countdownText)
        // Stopping hides the container with INVISIBLE, so it keeps its space in the layout.
        countdownStopButton = view.findViewById<TextView>(R.id.stopCountdownButton)?.apply {
            setOnClickListener {
                callback.stopCountdown()
                countdownContainer?.run { visibility = View.INVISIBLE }
            }
        }
    }

    protected fun bindWatchAgainView(view: View, avvConfig: AVVConfig, callback: AVVEndscreenCallback) {
        // The layout must contain watchAgainFrame; it shows the current stream's own image and
        // title, and a click replays it.
        val endscreenFrameContainer: ViewGroup = view.findViewById<ViewGroup>(R.id.watchAgainFrame)!!
        bindRelatedVideoView(
            parent = endscreenFrameContainer,
            imageUrl = avvConfig.streamMetaData.image,
            title = avvConfig.streamMetaData.title,
            clickListener = { callback.replayVideo() }
        )
    }

    protected fun bindWatchNextVideoView(view: View, avvConfig: AVVConfig, callback: AVVEndscreenCallback) {
        val endscreenNextFrameContainer: ViewGroup? = view.findViewById(R.id.nextVideoFrame)
        // Nothing is bound when there are no related videos; otherwise nextVideoFrame must exist,
        // and it shows the same index-0 video that the countdown would select.
        avvConfig.endScreen.getNextVideo()?.let { relatedVideo ->
            bindRelatedVideoView(
                parent = endscreenNextFrameContainer!!,
                imageUrl = relatedVideo.image,
                title = relatedVideo.title,
                clickListener = { callback.selectRelatedVideo(relatedVideo) }
            )
        }
    }
}
