/*
 * Builds the player's control layer from the player_controls layout. bindControls finds each
 * widget, hands it to PlayerControlBinding, offers fullscreen and picture-in-picture only inside
 * TCHPlayerActivity, and wires the settings button to toggle the subtitle panel. onTracksChanged
 * later shows or hides that settings button depending on subtitle tracks. setMvpdProviderLogo
 * reads the key-value store and either loads the provider logo with Glide or falls back to the
 * provider's display name. The position view is stored by bindControls and reused by
 * onDVRStateUpdated, so binding must happen first.
 */
package us.rensatia.ui.player

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.controls.AVVDefaultControlOverlayDelegate
import ag.obraria.avvplayer.player.controls.AVVPlayerControlsObserver
import ag.obraria.avvplayer.player.controls.PlayerControlBinding
import ag.obraria.avvplayer.player.controls.progress.LiveIndicatorState
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.AVVTracks
import ag.obraria.avvplayer.player.ui.view.AVVTimebar
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import us.rensatia.R
import us.rensatia.TCHConstants
import us.rensatia.domain.TCHDomainApplication
import us.rensatia.setGone
import us.rensatia.setVisible
import us.rensatia.ui.activities.TCHPlayerActivity

class TCHPlayerControlsOverlay(private val context: Context, private val domain: TCHDomainApplication) : AVVDefaultControlOverlayDelegate(), AVVPlayerControlsObserver {
    /**
     * Assigned only in bindControls; a DVR state update that arrives before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var position: TextView
    var isLiveStream = false

    override fun bindControls(view: View, controlBinding: PlayerControlBinding, skin: Skin) {
        position = view.findViewById(R.id.position)
        val timebar = view.findViewById<AVVTimebar>(R.id.timeBar)
        val duration = view.findViewById<TextView>(R.id.duration)
        val settingsButton = view.findViewById<View>(R.id.settingsButton)
        val pipButton = view.findViewById<View>(R.id.pipButton)
        val subTitleContainer = view.findViewById<View>(R.id.subTitleContainer)
        val castButton = view.findViewById<MediaRouteButton>(R.id.castButton)
        val rewindButton = view.findViewById<ImageView>(R.id.rewindButton)
        val forwardButton = view.findViewById<ImageView>(R.id.fastForwardButton)
        val fullScreenButton = view.findViewById<ImageView>(R.id.fullscreenButton)
        val playButton = view.findViewById<ImageView>(R.id.playPauseButton)
        val captions = view.findViewById<TextView>(R.id.subtitleOptionsTitle)
        val subTitleOptions = view.findViewById<LinearLayout>(R.id.subtitleOptions)
        controlBinding.bindChromecastButton(castButton)
        controlBinding.bindTimeBar(timebar, skin)
        controlBinding.bindDurationView(duration, skin)
        controlBinding.bindPositionView(position, skin)
        controlBinding.bindFastForwardButton(forwardButton, skin)
        controlBinding.bindRewindButton(rewindButton, skin)
        // The live indicator uses the player library's drawable, while the buttons below use app
        // drawables.
        controlBinding.bindLiveIndicatorView(view.findViewById(R.id.liveIndicator), ag.obraria.avvplayer.R.drawable.ic_avv_live_indicator, skin)
        // The same icon is passed for both states, so the fullscreen button looks the same in and
        // out of fullscreen.
        controlBinding.bindFullscreenButton(fullScreenButton, R.drawable.ic_player_full_screen, R.drawable.ic_player_full_screen, skin)
        controlBinding.bindPlayPauseButton(playButton, R.drawable.ic_player_play, R.drawable.ic_player_pause, skin)
        controlBinding.bindSubtitleSelectionView(captions, subTitleOptions, R.layout.player_subtitle_language_item, skin)
        setMvpdProviderLogo(view)

        // Fullscreen and picture-in-picture are offered only inside TCHPlayerActivity.
        // Picture-in-picture also needs the device feature, so without it the button stays gone.
        if (context is TCHPlayerActivity) {
            fullScreenButton.setVisible()
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                pipButton.setVisible()
                pipButton.setOnClickListener { context.startPiPMode() }
            } else {
                pipButton.setGone()
            }
        } else {
            pipButton.setGone()
            fullScreenButton.setGone()
        }
        // The whole control view starts hidden after binding.
        view.isVisible = false

        // Each tap flips the subtitle panel between visible and gone.
        settingsButton.setOnClickListener {
            if (subTitleContainer.isVisible) {
                subTitleContainer.setGone()
            } else {
                subTitleContainer.setVisible()
            }
        }
        // Hides the controls at once when a visibility controller exists; when it is null, nothing
        // happens.
        avvPlayerControlVisibilityV2?.hideControlImmediately()
        avvPlayerControlVisibilityV2?.visibilityChangeListener
    }

    /**
     * For a LIVE state the position text is forced to "00:00"; every other state leaves the bound
     * position view as the library set it.
     */
    override fun onDVRStateUpdated(state: LiveIndicatorState) {
        when (state) {
            LiveIndicatorState.LIVE -> position.text = "00:00"
            else -> {
            }
        }
    }

    override fun controlViewContainer(view: View): ViewGroup {
        return view.findViewById(R.id.controls)
    }

    override fun getLayoutId(): Int {
        return R.layout.player_controls
    }

    /**
     * Key presses get no handling in this overlay; the override has an empty body.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
        mediaControllable: MediaControllable,
        config: AVVConfig?
    ) {
    }

    /**
     * The settings button appears only when the tracks include subtitles. With none, the subtitle
     * panel is also hidden so an open panel cannot stay on screen. The super call then runs for
     * every track change.
     */
    override fun onTracksChanged(tracks: AVVTracks) {
        val subtitles = tracks.subtitleTracks
        if (subtitles.isNotEmpty()) {
            view?.findViewById<View>(R.id.settingsButton)?.setVisible()
        } else {
            view?.findViewById<View>(R.id.settingsButton)?.setGone()
            view?.findViewById<View>(R.id.subTitleContainer)?.setGone()
        }
        super.onTracksChanged(tracks)
    }

    /**
     * Lets callers hide the controls at once; it does nothing when no visibility controller
     * exists.
     */
    fun hideControls() = avvPlayerControlVisibilityV2?.hideControlImmediately()

    /*
    * This is the method showing mvpd provider logo in player
    */
    private fun setMvpdProviderLogo(view: View) {
        val store = domain.core.keyValueStore
        val isUserAuthenticated = store.getBoolean(MVPD_AUTHENTICATED)
        val mvpdLogo = store.getString(MVPD_LOGO)
        val mvpdDisplayName = store.getString(MVPD_DISPLAY_NAME)
        val videoID = store.getInt(VIDEO_ID)

        // A stream counts as an MVPD stream only when the stored video id equals
        // TCHConstants.MVPD_STREAM_ID.
        val isMvpdStream = videoID == TCHConstants.MVPD_STREAM_ID

        val imageView = view.findViewById<ImageView>(R.id.mvpd_logo)
        val nameTextView = view.findViewById<TextView>(R.id.mvpd_display_name)

        // The logo is tried only when all three hold: the user is authenticated, a logo value is
        // stored and this is the MVPD stream. Otherwise both the logo and the name are hidden
        // below.
        if (isUserAuthenticated &&(mvpdLogo != null && isMvpdStream)) {
            Glide.with(view)
                .load(mvpdLogo)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // When the logo fails to load, the display name is shown instead.
                        // Returning false leaves Glide's normal failure handling on the target in
                        // place.
                        nameTextView.visibility = View.VISIBLE
                        nameTextView.text = mvpdDisplayName
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        val ctx = view.context
                        // A fully transparent logo would look blank, so the name text replaces it
                        // and the image view is hidden.
                        if (isDrawableTransparent(ctx, resource)) {
                            nameTextView.visibility = View.VISIBLE
                            nameTextView.text = mvpdDisplayName
                            imageView.visibility = View.GONE
                        } else {
                            imageView.visibility = View.VISIBLE
                            imageView.setImageDrawable(resource)
                        }
                        // Returning true stops Glide from setting the resource on the target
                        // itself, because this listener has already updated the image view.
                        return true
                    }
                })
                .into(imageView)
        } else {
            imageView.visibility = View.GONE
            nameTextView.visibility = View.GONE
        }
    }

    /**
     * A ColorDrawable is transparent when its color equals R.color.transparent. A BitmapDrawable
     * is transparent only when every pixel equals that color. Any other drawable type counts as
     * not transparent. For example, a 2x2 bitmap with one opaque pixel makes that pixel's column
     * match the any check, so none gives false. A zero-width bitmap gives true. The bitmap check
     * costs up to width times height getPixel calls.
     */
    fun isDrawableTransparent(context: Context, drawable: Drawable): Boolean {
        return when (drawable) {
            is ColorDrawable -> {
                val transparent = ContextCompat.getColor(context, R.color.transparent)
                drawable.color == transparent
            }

            is BitmapDrawable -> {
                val bitmap: Bitmap = drawable.bitmap
                val transparent = ContextCompat.getColor(context, R.color.transparent)
                (0 until bitmap.width).none { x ->
                    (0 until bitmap.height).any { y ->
                        bitmap.getPixel(x, y) != transparent
                    }
                }
            }

            else -> false
        }
    }

    /**
     * Keys read from domain.core.keyValueStore by setMvpdProviderLogo.
     */
    companion object {
        private const val MVPD_AUTHENTICATED = "mvpd_authenticated"
        private const val MVPD_LOGO = "mvpd_logo"
        private const val MVPD_DISPLAY_NAME = "mvpd_display_name"
        private const val VIDEO_ID = "video_id"
    }
}
