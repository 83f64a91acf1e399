/*
 * A base activity for an expanded Cast remote-control screen: subclasses supply the layout and
 * optional views, and this class wires those views to the active cast session. In onCreate it
 * binds play/pause and mute through a UIMediaController, hooks the skip buttons and seek bar to
 * AVVCastConnection, and fills title, subtitle, device name and background image from the remote
 * media metadata. Between onResume and onPause it receives progress updates, connection events and
 * remote status callbacks. Progress goes through a ProgressPresentation built with this activity,
 * and onMediaProgressUiUpdate then refreshes the texts and seek bar. The isSeeking flag is shared
 * by the seek bar listener and the progress handler, and it keeps incoming progress from
 * overwriting the bar while the user drags it.
 */
package ag.obraria.avvplayer.player.chromecast.widgets

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastConnection
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastConnectionListener
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastMediaProgress
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastMediaProgressListener
import ag.obraria.avvplayer.player.controls.progress.LiveIndicatorState
import ag.obraria.avvplayer.player.controls.progress.MediaProgressUIValues
import ag.obraria.avvplayer.player.controls.progress.MediaProgressUiUpdateListener
import ag.obraria.avvplayer.player.controls.progress.ProgressPresentation

import android.content.res.Resources
import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import com.google.android.gms.common.images.WebImage
import com.squareup.picasso.Picasso

/**
 * Each view getter may return null, and every use of it in this class is null-guarded, so a
 * subclass can drop a control by returning null and the feature tied to it is skipped.
 */
abstract class AVVAbsCastExpandedController
(

) : AppCompatActivity(), AVVCastMediaProgressListener,
    MediaProgressUiUpdateListener,
    AVVCastConnectionListener{

    // These getters are first called after setContentView(getLayoutId()) in onCreate, so they can
    // look views up in that layout.
    abstract fun getSubTitleTextView(): TextView?
    abstract fun getTitleTextView(): TextView?

    abstract fun getDurationTextView(): TextView?

    abstract fun getPositionTextView(): TextView?

    abstract fun getBackgroundImageView(): ImageView?
    abstract fun getMuteButton(): ImageView?
    abstract fun getForwardButton(): ImageView?
    abstract fun getRewindButton(): ImageView?
    abstract fun getPlayPause(): ImageView?
    abstract fun getSeekBar(): SeekBar?
    abstract fun getDeviceTextView(): TextView?
    abstract fun getLayoutId(): Int

    // Holds drawable resource ids with defaults. onCreate passes one instance to setDrawables
    // before reading it, so a subclass changes an icon by assigning the matching field.
    inner class DrawableSet(
        var playDrawable : Int = R.drawable.ic_avv_play,
        var pauseDrawable : Int = R.drawable.ic_avv_pause,
        var stopDrawable : Int = R.drawable.ic_media_stop_light,
        var muteDrawable : Int = R.drawable.ic_avv_volume_mute,
        var forwardDrawable : Int = R.drawable.ic_avv_fast_forward,
        var rewindDrawable : Int = R.drawable.ic_avv_fast_rewind
    )

    abstract fun setDrawables(drawableSet : DrawableSet)

    // Looks up the shared CastContext on every call instead of caching the manager.
    protected fun getSessionManager(): SessionManager? {
        return CastContext.getSharedInstance(this).sessionManager
    }

    /**
     * The currently active cast session, or `null` if no session is active.
     */
    private val currentCastSession: CastSession?
        get() {
            val sessionManager = getSessionManager()
            return sessionManager!!.currentCastSession
        }

    // True from the first user-driven seek bar change until the touch is released. While it is
    // true, onCastMediaProgressUpdate skips presentation updates.
    private var isSeeking = false

    // A single instance, so newPosition persists across the callbacks of one drag.
    private val videoSeekBarChangeListener = VideoSeekBarChangeListener()

    // Re-evaluated on every read, so it follows the current session and gives null when there is
    // none.
    private val remoteMediaClient: RemoteMediaClient?
        get() {
            val castSession = currentCastSession
            return if (castSession != null) castSession.remoteMediaClient else null
        }

    private val drawableSet = DrawableSet()
    private var uiMediaController: UIMediaController? = null
    // Created on first access, which happens only from the skip buttons, the seek bar or progress
    // callbacks.
    private val progressPresentation :ProgressPresentation by lazy { ProgressPresentation(this)}

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        if (currentCastSession == null || remoteMediaClient == null) {
            finish()
        }

        // The layout must be set before any view getter below is called. The controller is kept so
        // that onDestroy can dispose it.
        setContentView(getLayoutId())
        val controller = UIMediaController(this)
        uiMediaController = controller
        // Runs before any icon is read, so subclass changes to drawableSet apply to every button
        // below.
        setDrawables(drawableSet)


        getMuteButton()?.setImageDrawable(ContextCompat.getDrawable(
                this, drawableSet.muteDrawable))

        getForwardButton()?.setImageDrawable(ContextCompat.getDrawable(
                this, drawableSet.forwardDrawable))

        getRewindButton()?.setImageDrawable(ContextCompat.getDrawable(
                this, drawableSet.rewindDrawable))

        // The play, pause and stop drawables are forced non-null, so each resource id must resolve
        // to a drawable.
        getPlayPause()?.let {
            controller.bindImageViewToPlayPauseToggle(
                    it,
                    ContextCompat.getDrawable(this, drawableSet.playDrawable)!!,
                    ContextCompat.getDrawable(this, drawableSet.pauseDrawable)!!,
                    ContextCompat.getDrawable(this, drawableSet.stopDrawable)!!,
                    null, false)
        }

        getMuteButton()?.let {
            controller.bindImageViewToMuteToggle(it)
        }

        // Passes skipMs to getSkipForwardMs. skipMs is 20000 until the first progress update sets
        // it. If no progress values exist yet, the click does nothing.
        getForwardButton()?.setOnClickListener{
            progressPresentation.mediaProgressUIValues?.let { values ->
                AVVCastConnection.getInstance()
                    .seekForward(values.getSkipForwardMs(skipMs))
            }
        }

        // Mirrors the forward button, using getSkipBackwardsMs with the same skipMs.
        getRewindButton()?.setOnClickListener{
            progressPresentation.mediaProgressUIValues?.let { values ->
                AVVCastConnection.getInstance().seekBackward(values.getSkipBackwardsMs(skipMs))
            }
        }

        getSeekBar()?.setOnSeekBarChangeListener(videoSeekBarChangeListener)

        // Metadata and the device name are read once here and are not refreshed on later status
        // updates.
        setDeviceTitle()
        setBackgroundImage()
        setTitle()
        setSubTitle()
    }

    // Removes exactly the three listeners that onResume adds, so callbacks arrive only while the
    // activity is resumed.
    override fun onPause() {
        AVVCastConnection.getInstance().removeMediaProgressListener(this)
        AVVCastConnection.getInstance().removeCastConnectionListener(this)
        remoteMediaClient?.unregisterCallback(remoteMediaClientListener)
        super.onPause()
    }

    override fun onResume() {
        AVVCastConnection.getInstance().addMediaProgressListener(this)
        AVVCastConnection.getInstance().addCastConnectionListener(this)
        remoteMediaClient?.registerCallback(remoteMediaClientListener)
        super.onResume()
    }

    // Releases the controller's view bindings. The field is cleared so the controller is not used
    // again.
    override fun onDestroy() {
        uiMediaController?.dispose()
        uiMediaController = null
        super.onDestroy()
    }

    // Loads only the first metadata image with Picasso. Nothing is loaded when the list is null or
    // empty.
    private fun setBackgroundImage() {
        val backgroundImage = getBackgroundImageView() ?: return
        val remoteMediaClient = remoteMediaClient
        val images: List<WebImage>? = remoteMediaClient?.mediaInfo?.metadata?.images
        if (images != null && images.isNotEmpty()) {
            val url = images[0].url
            Picasso.get().load(url).into(backgroundImage)
        }
    }

    // Returns "" when the client, media info, metadata or key value is missing, so text views
    // never receive null.
    protected fun getExtraFromRemoteMediaClient(key: String) =
        remoteMediaClient?.mediaInfo?.metadata?.getString(key) ?:""

    private fun setTitle() {
        val title = getExtraFromRemoteMediaClient(MediaMetadata.KEY_TITLE)
        getTitleTextView()?.text = title
    }

    private fun setSubTitle() {
        val subtitle = getExtraFromRemoteMediaClient(MediaMetadata.KEY_SUBTITLE)
        getSubTitleTextView()?.text = subtitle
    }

    private fun setDeviceTitle(){
        getDeviceTextView()?.text =  getString(R.string.this_video_is_playing_on, getCastDeviceName())
    }

    // Gives "" when there is no current session or device.
    private fun getCastDeviceName(): String {
        val castContext = CastContext.getSharedInstance(this)
        val castName = castContext.sessionManager.currentCastSession?.castDevice?.friendlyName ?: ""
        return castName
    }

    // Forwards only changes of player state: a status update with the same state as the last one
    // is dropped. The start value -1 lets the first real state through, and a missing status also
    // maps to -1. Example: PLAYING, PLAYING, PAUSED gives two calls. A change of idleReason alone
    // is not reported.
    private val remoteMediaClientListener: RemoteMediaClient.Callback =
        (object : RemoteMediaClient.Callback() {
            private var lastPlayerState = -1
            override fun onStatusUpdated() {
                val playerState = remoteMediaClient?.mediaStatus?.playerState ?: -1
                val idleReason = remoteMediaClient?.mediaStatus?.idleReason?: MediaStatus.IDLE_REASON_NONE
                if (lastPlayerState == playerState)
                    return

                lastPlayerState = playerState

                onCastMediaStatusUpdate(playerState, idleReason)
                super.onStatusUpdated()
            }
        })


    // Hook for subclasses, called once per player-state change. It is empty by default.
    open fun onCastMediaStatusUpdate(status: Int, idleReason: Int) {

    }

    // Default skip distance of 20 seconds, used until a progress update arrives.
    private var skipMs = 20 * 1000L

    override fun onCastMediaProgressUpdate(progress: AVVCastMediaProgress) {
        // Updated even while seeking. For example, seekButtonSeconds 10 gives skipMs 10000.
        skipMs = progress.castControls.seekButtonSeconds * 1000L
        // Progress is pushed only while the user is not dragging, so the bar does not jump back
        // under the finger.
        if (!isSeeking){
            progressPresentation.streamStartDate = progress.scheduledFor
            progressPresentation.distributionType = progress.distributionType
            progressPresentation.onMediaProgressChanged(
                progress.currentPosition,
                0L,
                progress.duration,
                progress.streamType
            )
        }

    }

    override fun onMediaProgressUiUpdate(values: MediaProgressUIValues, fromScrubMovement: Boolean) {

        // Any live indicator state other than DISABLED shows the live label instead of the
        // duration.
        if (values.liveIndicatorState != LiveIndicatorState.DISABLED) {
            getDurationTextView()?.setText(R.string.avv_live)
        } else{
            getDurationTextView()?.text = values.readableDuration
        }

        getPositionTextView()?.text =  values.readablePosition

        // The Long bar values are converted to Int for the SeekBar, with max set before progress.
        getSeekBar()?.apply {
            max = values.timeBarDuration.toInt()
            progress = values.timeBarProgress.toInt()
        }
    }

    @StyleRes
    open fun getThemeStyleRes() = 0

    // Applies the subclass style on top of the base theme whenever it is non-zero. A value of 0
    // means no extra style is applied.
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        if (getThemeStyleRes() != 0){
            theme.applyStyle(getThemeStyleRes(), true)
        }
        return theme
    }

    private inner class VideoSeekBarChangeListener internal constructor() :
        OnSeekBarChangeListener {
        var newPosition: Long = 0
        /**
         * Only user-driven changes count. Updates set by onMediaProgressUiUpdate arrive with
         * fromUser false, so they neither start seeking nor move newPosition.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                isSeeking = true
                newPosition = progress.toLong()
                progressPresentation.onScrubMove(newPosition)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        /**
         * Seeks to the last position dragged by the user; a touch without movement sends no seek.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (isSeeking) AVVCastConnection.getInstance().seekTo(newPosition)
            isSeeking = false
        }
    }

    override fun onCastApplicationConnected(session: CastSession, castDeviceName: String) {

    }

    // Closes the screen when the cast application disconnects. Connecting needs no action here.
    override fun onCastApplicationDisconnected(castSession: CastSession) {
        finish()
    }
}
