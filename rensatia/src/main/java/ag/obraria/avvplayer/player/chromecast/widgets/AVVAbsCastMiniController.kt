/*
 * Binds a Cast mini controller fragment to the Cast session through a UIMediaController and feeds
 * a separate progress bar from cast progress updates. Subclasses supply the layout, the views
 * inside it and the play/pause/stop drawables, and onCreateView wires whichever views they return.
 * The fragment registers for cast progress updates only while resumed, passes each update to a
 * ProgressPresentation, and turns the presentation's timebar values into a percentage on the
 * progress bar. The UIMediaController is created per view and disposed in onDestroyView.
 */
package ag.obraria.avvplayer.player.chromecast.widgets

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastConnection
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastMediaProgress
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastMediaProgressListener
import ag.obraria.avvplayer.player.controls.progress.MediaProgressUIValues
import ag.obraria.avvplayer.player.controls.progress.MediaProgressUiUpdateListener
import ag.obraria.avvplayer.player.controls.progress.ProgressPresentation
import ag.obraria.avvplayer.util.AVVLog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.ImageHints
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController

abstract class AVVAbsCastMiniController : Fragment(), AVVCastMediaProgressListener,
        MediaProgressUiUpdateListener {

    private var progressBar: ProgressBar? = null

    private var uiMediaController: UIMediaController? = null

    private val drawableSet = DrawableSet()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Without an attached activity this stays null, and every binding below is skipped,
        // leaving the view hidden.
        val mediaController: UIMediaController? =
                activity?.let { fragmentActivity -> UIMediaController(fragmentActivity) }
        uiMediaController = mediaController

        val rootView = inflater.inflate(
                getLayoutId(),
                parent,
                false
        )
        // The view starts hidden; the visibility binding below shows it while a media session is
        // active and sets it back to GONE otherwise.
        rootView.visibility = View.GONE

        // Subclasses must adjust drawableSet here, before the drawable ids are read for the
        // play/pause binding further down.
        setDrawables(drawableSet)
        progressBar = getProgressBar(rootView)

        mediaController?.bindViewVisibilityToMediaSession(rootView, View.GONE)

        getTitleTextView(rootView)?.apply {
            mediaController?.bindTextViewToMetadataOfCurrentItem(this, MediaMetadata.KEY_TITLE)
        }

        getSubTitleTextView(rootView)?.let {
            mediaController?.bindTextViewToSmartSubtitle(it)
        }

        setRootViewClickBehaviour(rootView, mediaController)

        // If the fragment has no context, the play/pause button is not bound at all.
        context?.let { nonNullContext ->
            getPlayPause(rootView = rootView)?.apply {
                if (mediaController != null) {
                    // The ids are read from drawableSet only now, so overrides made in
                    // setDrawables are used. The !! throws if a resource cannot be loaded.
                    val playDrawable = ContextCompat.getDrawable(requireContext(), drawableSet.playDrawable)!!
                    val pauseDrawable = ContextCompat.getDrawable(requireContext(), drawableSet.pauseDrawable)!!
                    val stopDrawable = ContextCompat.getDrawable(requireContext(), drawableSet.stopDrawable)!!

                    // The loading indicator is a new ProgressBar that is not part of the inflated
                    // layout, and true hides the button while media is loading.
                    mediaController.bindImageViewToPlayPauseToggle(
                            this,
                            playDrawable,
                            pauseDrawable,
                            stopDrawable,
                            ProgressBar(
                                    nonNullContext
                            ),
                            true
                    )
                }
            }
        }

        // The pixel sizes come from dimension resources and are passed as image hints, while the
        // placeholder drawable shows until the item image loads.
        val iconWidth = resources.getDimensionPixelSize(R.dimen.cast_mini_controller_icon_width)
        val iconHeight = resources.getDimensionPixelSize(R.dimen.cast_mini_controller_icon_height)

        getIconImageView(rootView)?.let {
            mediaController?.bindImageViewToImageOfCurrentItem(
                    it,
                    ImageHints(
                            2,
                            iconWidth,
                            iconHeight
                    ),
                    R.drawable.cast_album_art_placeholder
            )
        }

        return rootView
    }

    abstract fun getIconImageView(rootView: View): ImageView?

    abstract fun getPlayPause(rootView: View): ImageView?

    abstract fun getProgressBar(rootView: View): ProgressBar?

    abstract fun setDrawables(drawableSet: DrawableSet)

    abstract fun getTitleTextView(rootView: View): TextView?

    abstract fun getSubTitleTextView(rootView: View): TextView?

    abstract fun getLayoutId(): Int

    /**
     * By default a tap on the whole mini controller opens the expanded controller; overrides can
     * replace or drop this.
     */
    open fun setRootViewClickBehaviour(
            rootView: View,
            mediaController: UIMediaController?
    ) {
        mediaController?.apply {
            bindViewToLaunchExpandedController(rootView)
        }
    }

    /**
     * Holds drawable resource ids, defaulting to the Cast mini controller icons; subclasses change
     * the fields in setDrawables.
     */
    inner class DrawableSet(
            var playDrawable: Int = R.drawable.cast_ic_mini_controller_play,
            var pauseDrawable: Int = R.drawable.cast_ic_mini_controller_pause,
            var stopDrawable: Int = R.drawable.cast_ic_mini_controller_stop
    )

    /**
     * Removing the listener before super.onPause means no progress updates reach the fragment
     * while it is paused.
     */
    override fun onPause() {
        AVVCastConnection.getInstance().removeMediaProgressListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AVVCastConnection.getInstance().addMediaProgressListener(this)
    }

    override fun onDestroyView() {
        // Disposing releases the view bindings made in onCreateView; nulling the field lets the
        // next onCreateView start with a new controller.
        uiMediaController?.dispose()
        uiMediaController = null
        super.onDestroyView()
    }

    override fun onCastMediaProgressUpdate(progress: AVVCastMediaProgress) {
        AVVLog.d(javaClass.simpleName, progress.toString())
        progressPresentation.distributionType = progress.distributionType
        progressPresentation.streamStartDate = progress.scheduledFor
        // The second argument is always 0L here; distribution type and start date are set on the
        // presentation first so they apply to this update.
        progressPresentation.onMediaProgressChanged(
                progress.currentPosition,
                0L,
                progress.duration,
                progress.streamType
        )
    }

    /**
     * Constructed with this fragment as its MediaProgressUiUpdateListener.
     */
    private val progressPresentation = ProgressPresentation(this)

    override fun onMediaProgressUiUpdate(values: MediaProgressUIValues, fromScrubMovement: Boolean) {
        // Converts timebar values to a percentage, for example 30000 of 120000 gives 0.25 × 100 =
        // 25.
        val progress = ((values.timeBarProgress.toDouble() / values.timeBarDuration.toDouble()) * 100).toInt()
        progressBar?.apply {
            this.progress = progress
        }
    }
}
