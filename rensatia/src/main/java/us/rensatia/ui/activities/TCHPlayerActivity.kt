/*
 * Hosts one video player screen, taking a content id from the launching intent or from app-wide
 * ChangePlayerAction events. It fetches the content (for the MVPD id it fetches the EPG channel
 * first), asks for a stream-access token when the content needs one, and then builds an AVVPlayer
 * with custom overlays and a URL-based config. Player state callbacks drive fullscreen
 * orientation, the stream-ended overlay, PiP blocking and a repeating orientation timer. The
 * setters of currentChannel, currentContent and videoId mirror their values into
 * TCHPlayerDetailsViewModel, which the Compose views read. Each startVideo call tears down the
 * previous player, load job and subscriptions before it loads again.
 */
package us.rensatia.ui.activities

import ag.obraria.avvplayer.authorization.TokenPurpose
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.config.AVVConfigAdaptationCallback
import ag.obraria.avvplayer.config.AVVConfigUrl
import ag.obraria.avvplayer.player.AVVPlayer
import ag.obraria.avvplayer.player.AVVPlayerBuilder
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastConnectionListener
import ag.obraria.avvplayer.player.exoplayer.AVVBufferSettings
import ag.obraria.avvplayer.player.exoplayer.AVVMediaCodecAsyncQueuing
import ag.obraria.avvplayer.player.exoplayer.AVVPlayerSettings
import ag.obraria.avvplayer.player.exoplayer.AVVRendererSettings
import ag.obraria.avvplayer.player.mediasession.MediaPlaybackState
import ag.obraria.avvplayer.player.mediasession.MediaSessionState
import ag.obraria.avvplayer.player.modes.PlayerMode
import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.states.AVVStateObserver
import ag.obraria.avvplayer.player.states.StateError

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Rational
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.cast.framework.CastSession

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ott.api.entities.content.OTTContent
import ott.api.entities.epg.OTTEpgChannel
import ott.api.utils.url

import us.rensatia.TCHConstants
import us.rensatia.app
import us.rensatia.core.Action
import us.rensatia.databinding.ActivityPlayerBinding
import us.rensatia.domain.TCHDomainApplication
import us.rensatia.getInitialScreenOrientation
import us.rensatia.isTablet
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.action.ChangePlayerAction
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.player.PlayerNoAccessOverlayViewModel
import us.rensatia.presentation.viewmodels.player.TCHPlayerDetailsViewModel
import us.rensatia.ui.TCHPlayerConfigUrlBuilder
import us.rensatia.ui.TCHPlayerGetTokenUseCase
import us.rensatia.ui.appearance.theme.TCHUSTheme
import us.rensatia.ui.compose.player.CurrentMetadata
import us.rensatia.ui.compose.player.MoreVideosView
import us.rensatia.ui.compose.player.PlayerNoAccessOverlay
import us.rensatia.ui.compose.player.PlayerStreamEndedOverlay
import us.rensatia.ui.player.TCHAdvertisingOverlay
import us.rensatia.ui.player.TCHOrientationBehavior
import us.rensatia.ui.player.TCHPlayerControlsOverlay
import us.rensatia.ui.player.TCHPlayerErrorOverlay
import us.rensatia.ui.player.TCHPlayerPreviewOverlay
import us.rensatia.ui.player.TCHYouboraVideoAnalytics
import us.rensatia.ui.util.IRxTimerHelper
import us.rensatia.ui.util.LanguageSettings
import us.rensatia.ui.util.PortalSettings
import us.rensatia.ui.util.RxTimerHelper

/**
 * Observes player states to react to mode, playback and session changes, and observes cast
 * connections to stop or restart the app-level analytics adapter.
 */
class TCHPlayerActivity : AppCompatActivity(), AVVStateObserver, AVVCastConnectionListener {

    /**
     * Holds the access-token subscriptions; it is cleared on every startVideo(Int) and in
     * onDestroy, so a late token result for older content cannot set up a player.
     */
    private val disposable = CompositeDisposable()
    /**
     * Holds only the orientation timer; onStateChanged uses size() == 0 as the test for "timer not
     * running".
     */
    private val orientationDisposable = CompositeDisposable()

    /**
     * The cast throws ClassCastException if the application object is not a TCHDomainApplication.
     */
    private val domain: TCHDomainApplication by lazy {
        applicationContext as TCHDomainApplication
    }

    /**
     * Scoped to this activity's viewModelStore and created through the app's factory; the
     * playerInfo and playerMore composables read it.
     */
    internal val tchPlayerDetailsViewModel by lazy {
        ViewModelProvider(
            viewModelStore, app.presentation.viewModelFactory
        )[TCHPlayerDetailsViewModel::class.java]
    }
    private val playerControlsOverlay by lazy {
        TCHPlayerControlsOverlay(this, domain)
    }
    private val isTablet by lazy {
        isTablet()
    }

    private val youbora by lazy {
        TCHYouboraVideoAnalytics()
    }

    /**
     * The first callback opens the subscription screen and the other two both open the login
     * screen; each goes through startScreenFromPlayer, which finishes this activity.
     */
    internal val playerNoAccessOverlayViewModel by lazy {
        PlayerNoAccessOverlayViewModel(
            domain.domain.getTranslationsUseCase,
            {
                startScreenFromPlayer(TCHNavigationScreen.SubscriptionScreen)
            },
            {
                startScreenFromPlayer(TCHNavigationScreen.LoginScreen)
            },
            {
                startScreenFromPlayer(TCHNavigationScreen.LoginScreen)
            },
        )
    }
    private val playerAdOverlay by lazy { TCHAdvertisingOverlay() }
    private val playerErrorOverlay by lazy {
        TCHPlayerErrorOverlay(playerNoAccessOverlayViewModel)
    }

    private val playerOrientationBehaviour by lazy {
        TCHOrientationBehavior(isTablet)
    }

    private lateinit var binding: ActivityPlayerBinding
    /**
     * Captured in onCreate before any PiP change, so onPiPModeChanged(false) can restore the
     * original container layout.
     */
    private lateinit var initialPlayerContainerLayoutParams: ConstraintLayout.LayoutParams
    /**
     * The setter pushes every assignment into the view model, so the metadata composable follows
     * the channel.
     */
    private var currentChannel: OTTEpgChannel? = null
        set(value) {
            field = value
            tchPlayerDetailsViewModel.currentChannel.value = value
        }
    internal var currentContent: OTTContent? = null
        private set(value) {
            field = value
            tchPlayerDetailsViewModel.currentContent.value = value
        }

    private var isFullscreen = false
    /**
     * Recomputed on each read from videoId, so it changes as soon as a new id is assigned.
     */
    private val isVideoMvpd get() = videoId == TCHConstants.MVPD_STREAM_ID

    /**
     * The setter runs only on assignment and not for the -1 initializer. For any id other than
     * MVPD_STREAM_ID it flags loading and requests related content for that id.
     */
    private var videoId: Int = -1
        private set(value) {
            field = value
            if (!isVideoMvpd) {
                tchPlayerDetailsViewModel.isDataLoading.update { true }
                tchPlayerDetailsViewModel.loadRelatedContent(value)
            }
        }

    private var player: AVVPlayer? = null
    /**
     * Set when content status id is 2, on a player error, or after the stream-ended overlay is
     * shown. Only startVideo(OTTContent) recomputes it.
     */
    private var blockPipMode = false
    private var videoLoadJob: Job? = null

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context through LanguageSettings so resources resolve in the app's chosen
        // language.
        super.attachBaseContext(LanguageSettings(newBase).onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to -1 when the extra is missing; the setter still runs, so related content is
        // requested for that id.
        videoId = intent.getIntExtra("video_id", -1)
        requestedOrientation = getInitialScreenOrientation(isTablet)

        binding = ActivityPlayerBinding.inflate(layoutInflater)
        // Read before setContentView and kept for the whole activity lifetime.
        initialPlayerContainerLayoutParams =
            binding.playerContainer.layoutParams as ConstraintLayout.LayoutParams
        setContentView(binding.root)

        // Collection is tied to lifecycleScope, so it stops when the activity is destroyed.
        lifecycleScope.launch {
            app.presentation.actions.collect { handelAction(it) }
        }

        createComposableView()
    }

    private fun createComposableView() {
        binding.playerInfo.setContent {
            TCHUSTheme {
                CurrentMetadata(tchPlayerDetailsViewModel)
            }
        }

        binding.playerMore.setContent {
            TCHUSTheme {
                MoreVideosView(tchPlayerDetailsViewModel)
            }
        }
    }

    /**
     * Playback starts here rather than in onCreate, after onStart has run and the binding and
     * container are in place.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        startVideo(videoId)
    }

    /**
     * A reused instance restarts with the new id; startVideo destroys the previous player first.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        videoId = intent.getIntExtra("video_id", -1)
        startVideo(videoId)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        player?.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()

        // Keeps the display on while the player screen is in the foreground.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        logPlayerScreenView()

        player?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()

        // In PiP the activity is paused but still visible, so the player is only told to pause
        // outside PiP.
        if (!isInPiPMode()) {
            player?.onActivityPause()
        }
    }

    override fun onStop() {
        super.onStop()

        // Stopping while in PiP means the floating window was closed, so the whole task is
        // finished instead of returning to a hidden player.
        if (isInPiPMode()) {
            finishAndRemoveTask()
            finishAffinity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the analytics session before subscriptions and the player are torn down.
        youbora.youboraPlugin?.fireStop()

        disposable.clear()
        orientationDisposable.clear()

        player?.removeStateObserver(this)
        player?.onActivityDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onUserLeaveHint() {
        // A home press or similar leave hint tries to enter PiP before the activity goes to the
        // background.
        startPiPMode()
        super.onUserLeaveHint()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Only leaving PiP is handled here; entering is prepared in startPiPMode before
        // enterPictureInPictureMode is called.
        if (!isInPictureInPictureMode) {
            onPiPModeChanged(false)
        }
    }

    override fun onStateChanged(state: AVVPlayerState) {
        // For PlayerMode, isFullscreen takes toggleFullScreen's return value. INLINE always gives
        // false. PRESENTATION gives true, except in PiP, where it gives false.
        when (state) {
            is PlayerMode -> isFullscreen = when (state) {
                PlayerMode.INLINE -> toggleFullScreen()
                PlayerMode.PRESENTATION -> toggleFullScreen(true)
            }
            is MediaPlaybackState -> {
                when (state) {
                    MediaPlaybackState.PLAYING -> playerControlsOverlay.view?.visibility =
                        View.VISIBLE
                    MediaPlaybackState.ENDED -> {
                        // Only non-MVPD content with distribution type id 1 gets the overlay.
                        // adaptConfig disables the player's own end screen for that same type.
                        currentContent?.let { content ->
                            if (!isVideoMvpd && content.distributionType?.id == 1) {
                                // Playback finished, show the stream ended overlay
                                blockPipMode = true

                                // The player is destroyed before the overlay is composed, and
                                // blockPipMode keeps a later leave hint from entering PiP over it.
                                player?.onActivityDestroy(true)

                                binding.playerStreamEnded.setContent {
                                    TCHUSTheme {
                                        PlayerStreamEndedOverlay(content)
                                    }
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
            is MediaSessionState -> when (state) {
                // The size check keeps a second PREPARED from stacking another repeating timer.
                MediaSessionState.PREPARED -> if (orientationDisposable.size() == 0) startOrientationHelper()
                MediaSessionState.RELEASED -> stopOrientationHelper()
                else -> {}
            }
            is StateError -> {
                // After an error, PiP is blocked and the orientation timer stops, which also
                // resets orientation to its initial value.
                blockPipMode = true
                stopOrientationHelper()
            }
        }
    }

    /**
     * Enters PiP only when the device supports it, media is playing, the activity is not already
     * in PiP and blockPipMode is false.
     */
    fun startPiPMode() {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            player?.controlMedia()?.let { media ->
                if (media.isPlaying() && !isInPictureInPictureMode() && !blockPipMode) {
                    playerAdOverlay.togglePipMode(true)

                    // Presentation (fullscreen) mode is exited first, so the PiP window shows the
                    // inline player.
                    player?.let { player ->
                        if (player.controlMode().currentMode != PlayerMode.INLINE) player.controlMode()
                            .exitPresentationMode()
                    }

                    playerControlsOverlay.hideControls()
                    onPiPModeChanged(true)

                    // The window uses a fixed 16:9 ratio, and the container's on-screen rectangle
                    // serves as the source hint.
                    val aspectRatio = Rational(16, 9)
                    val binder = Rect()
                    binding.playerContainer.getGlobalVisibleRect(binder)

                    val pipBuilder = PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)

                    // Auto-enter and the source rect hint are set only on API 31 and above; below
                    // that, only the aspect ratio is passed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pipBuilder.setAutoEnterEnabled(false)
                        pipBuilder.setSourceRectHint(binder)
                    }

                    enterPictureInPictureMode(pipBuilder.build())
                }
            }
        }
    }

    /**
     * Entering stretches the container to MATCH_PARENT and hides the details views. Leaving
     * restores the layout params captured in onCreate and turns the ad overlay's PiP mode off.
     */
    private fun onPiPModeChanged(isInPiPMode: Boolean) {
        playerNoAccessOverlayViewModel.isInPipMode = isInPiPMode
        if (isInPiPMode) {
            binding.playerContainer.layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
            binding.playerInfo.visibility = View.GONE
            binding.playerMore.visibility = View.GONE
        } else {
            binding.playerContainer.layoutParams =
                initialPlayerContainerLayoutParams
            binding.playerInfo.visibility = View.VISIBLE
            binding.playerMore.visibility = View.VISIBLE
            playerAdOverlay.togglePipMode(false)
        }
    }

    /**
     * Checks the feature first, so devices without PiP always return false.
     */
    private fun isInPiPMode() =
        packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
            isInPictureInPictureMode()

    /**
     * Teardown order matters: the old player, the pending load job and the token subscriptions are
     * all cleared before a new load starts. The id is also stored in keyValueStore.
     */
    private fun startVideo(contentId: Int) {
        player?.onActivityDestroy(true)
        videoLoadJob?.cancel()
        disposable.clear()
        app.core.keyValueStore.putInt("video_id", contentId)

        videoLoadJob = lifecycleScope.launch {
            // For the MVPD id the EPG channel is fetched first, and content loads whether that
            // fetch succeeds or fails.
            if (contentId != TCHConstants.MVPD_STREAM_ID) {
                currentChannel = null
                loadVideoContent(contentId)
            } else {
                app.core.ottApi.getEpgChannel(TCHConstants.MVPD_CHANNEL_ID)
                    .onSuccess {
                        currentChannel = it.data
                        loadVideoContent(contentId)
                    }
                    .onFailure {
                        it.printStackTrace()
                        loadVideoContent(contentId)
                    }
            }
        }
    }

    /**
     * On failure the error is only printed, so no player is built and the screen stays without
     * playback.
     */
    internal suspend fun loadVideoContent(contentId: Int) {
        app.core.ottApi.getContent(contentId)
            .onSuccess { startVideo(it) }
            .onFailure { it.printStackTrace() }
    }

    /**
     * Sets up the overlays' state for this content, then builds the player either at once or after
     * a token check.
     */
    private fun startVideo(content: OTTContent) {
        currentContent = content

        playerNoAccessOverlayViewModel.imageUrl.update {
            // Falls back to an empty URL when the content has no editorial images.
            content.editorial?.images?.url("400x225") ?: ""
        }

        // Status id 3 marks the controls as live, and status id 2 blocks PiP; any other status
        // clears both flags.
        playerControlsOverlay.isLiveStream = content.status?.id == 3
        blockPipMode = content.status?.id == 2

        logPlayerScreenView()
        // Clears the no-access and stream-ended overlays left over from earlier content.
        binding.playerPreNoAccessCheck.setContent { }
        binding.playerStreamEnded.setContent { }

        val accessTokenUseCase = TCHPlayerGetTokenUseCase(
            app.core.ottApi,
            app.core.keyValueStore,
            app.domain.isUserLoggedInUseCase,
            playerNoAccessOverlayViewModel,
            content
        )

        // Payment id 1 skips the token request. Otherwise a token is fetched on the io scheduler
        // and handled on the main thread.
        if (content.payment?.id == 1) {
            playerSetup(content, accessTokenUseCase)
        } else {
            disposable.add(accessTokenUseCase(TokenPurpose.Streamaccess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty token shows the no-access overlay and allows stream switching
                    // without building a player. A failed request still builds the player.
                    if (it.isNotEmpty()) {
                        playerSetup(content, accessTokenUseCase)
                    } else {
                        binding.playerPreNoAccessCheck.setContent {
                            tchPlayerDetailsViewModel.allowStreamSwitch.update { true }
                            TCHUSTheme {
                                PlayerNoAccessOverlay(playerNoAccessOverlayViewModel)
                            }
                        }
                    }
                }, {
                    it.printStackTrace()
                    playerSetup(content, accessTokenUseCase)
                }))
        }
    }

    /**
     * Reads user and MVPD identity from keyValueStore. mvpdWithPlusEntitlements is true only when
     * both the authenticated flag and the plus-entitlements flag are true.
     */
    private fun playerSetup(content: OTTContent, accessTokenUseCase: TCHPlayerGetTokenUseCase) {
        val keyValueStore = app.core.keyValueStore
        val ottClientDomain = app.ottClientDomain
        val userId = keyValueStore.getString("cleeng_user_id")
        val mvpdAuthenticated = keyValueStore.getBoolean("mvpd_authenticated")
        val mvpdUserId = keyValueStore.getString("mvpd_user_id")
        val mvpdProviderId = keyValueStore.getString("mvpd_provider_id")
        val mvpdHasPlusEntitlements = keyValueStore.getBoolean("mvpd_has_plus_entitlements")
        val mvpdWithPlusEntitlements = mvpdAuthenticated && mvpdHasPlusEntitlements

        val playerBuilder = AVVPlayerBuilder(this)
            .setPlayerSettings(
                object : AVVPlayerSettings() {
                    override val forceDrmSecurityLevel3: Boolean = true

                    override val bufferSettings = object : AVVBufferSettings() {
                        // Minimum and maximum are both 18000 ms, so the buffer target is a fixed
                        // 18 s. Playback starts after 1500 ms is buffered, and after a rebuffer it
                        // waits for 5000 ms.
                        override val minimumBufferMs: Int = 18000
                        override val maximumBufferMs: Int = 18000
                        override val bufferForPlaybackMs: Int = 1500
                        override val bufferForPlaybackAfterReBufferMs: Int = 5000
                        override val individualAllocationSize: Int = 65536
                    }

                    override val rendererSettings = object : AVVRendererSettings() {
                        override val mediaCodecAsyncQueueing: AVVMediaCodecAsyncQueuing =
                            AVVMediaCodecAsyncQueuing.ASYNC_QUEUING_ON
                    }

                    override val additionalDataSourceHeaders: Map<String, String>
                        get() {
                            val map = mutableMapOf<String, String>()
                            if (isVideoMvpd) {
                                // MVPD streams currently get no extra headers
                            }
                            return map
                        }
                }
            )
            .setPlayerContainer(binding.playerContainer)
            .setControlOverlay(playerControlsOverlay)
            .setCustomErrorOverlay(playerErrorOverlay)
            .setOrientationBehavior(playerOrientationBehaviour)
            .setAnalyticsHandlers(mutableListOf(youbora))
            .setCustomAdvertisementOverlay(playerAdOverlay)

        // The preview overlay is attached only for non-MVPD content.
        if (!isVideoMvpd) {
            playerBuilder.setCustomPreviewOverlay(TCHPlayerPreviewOverlay())
        }

        player = playerBuilder.build()

        // The observer is registered before setup is called and removed in onDestroy.
        player?.addStateObserver(this)
        player?.setup(
            createPlayerConfig(
                this,
                ottClientDomain,
                content.id,
                userId,
                mvpdUserId,
                mvpdProviderId,
                mvpdWithPlusEntitlements
            ),
            object : AVVConfigAdaptationCallback() {
                // Enables analytics, multi-session DRM and ads on every config. If the config's
                // videoId differs from the current content, the whole load cycle reruns for that
                // id, which destroys this player. For example, content 10 with a config videoId of
                // 12 leads to startVideo(12).
                override fun adaptConfig(config: AVVConfig) {
                    super.adaptConfig(config)
                    config.analytics.enabled = true
                    config.drmData.multiSession = true
                    config.advertisement.enabled = true
                    if (content.distributionType?.id == 1) {
                        config.endScreen.enabled = false
                    }
                    if (this@TCHPlayerActivity.currentContent == null ||
                        config.videoId != this@TCHPlayerActivity.currentContent?.id
                    ) {
                        startVideo(config.videoId)
                    }
                }
            },
            accessTokenUseCase
        )

        // Stream switching is allowed once setup is requested, whether or not a token check
        // preceded it.
        tchPlayerDetailsViewModel.allowStreamSwitch.update { true }
    }

    private fun createPlayerConfig(
        context: Context,
        ottClientDomain: String,
        contentId: Int,
        userId: String?,
        mvpdUserId: String?,
        mvpdProviderId: String?,
        mvpdWithPlusEntitlements: Boolean
    ): AVVConfigUrl {
        val urlBuilder = TCHPlayerConfigUrlBuilder(
            url = "https://$ottClientDomain/api/v3/contents/$contentId/player-settings",
        )
            .portal(PortalSettings(context).getPortalName())
            .language(LanguageSettings(context).getLanguage())
            .idType("idfa")
            .isLAT(true)
            .autoplay(true)

        // ifBlank turns "" or whitespace into null, so blank stored ids add no user parameter.
        userId?.ifBlank { null }?.let { urlBuilder.user(it) }
        // The MVPD user and provider ids are sent only when MVPD plus entitlements apply.
        if (mvpdWithPlusEntitlements) {
            mvpdUserId?.ifBlank { null }?.let { urlBuilder.mvpdUserId(it) }
            mvpdProviderId?.ifBlank { null }?.let { urlBuilder.mvpdProviderId(it) }
        }

        return AVVConfigUrl(urlBuilder.build())
    }

    /**
     * Finishes this task and its affinity, then opens the main activity on the requested screen,
     * passing the current videoId so it can come back to the same video.
     */
    internal fun startScreenFromPlayer(screen: TCHNavigationScreen) {
        finishAndRemoveTask()
        finishAffinity()

        Intent(this, TCHMainActivity::class.java).apply {
            putExtra("screen", screen)
            putExtra("video_id", videoId)
        }.also { startActivity(it) }
    }

    internal fun handelAction(action: Action) {
        when (action) {
            is ChangePlayerAction -> {
                // The videoId setter triggers the related-content load before playback restarts
                // for the new id.
                videoId = action.videoId
                startVideo(action.videoId)
            }
        }
    }

    override fun onCastApplicationConnected(session: CastSession, castDeviceName: String) {
        // Analytics are stopped while casting and restarted on disconnect, so a local session is
        // not reported during cast playback.
        app.youboraPlugin.adapter?.fireStop()
    }

    override fun onCastApplicationDisconnected(castSession: CastSession) {
        app.youboraPlugin.adapter?.fireStart()
    }

    private fun logPlayerScreenView() {
        // Logs nothing until content has loaded; it is called from onResume and on each new
        // content.
        currentContent?.let {
            TCHAnalytics(this).logPlayerScreenView(it)
        }
    }

    // Region Orientation Helper

    private fun startOrientationHelper() {
        // Adds a repeating timer started with arguments 0 and 5000; each tick reapplies
        // changeActivityOrientation.
        orientationDisposable.add(
            RxTimerHelper(
                object : IRxTimerHelper {
                    override fun timerFinished() {
                        changeActivityOrientation()
                    }
                }
            ).startRepeatableTimerWithDelay(0, 5000)
        )
    }

    /**
     * Reads the system auto-rotate setting, where 1 means rotation is enabled and a missing value
     * counts as 0.
     */
    private fun checkOrientationSensorSettings() =
        Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

    private fun changeActivityOrientation() {
        // Priority: tablets and PiP keep the initial orientation, phones with auto-rotate follow
        // the sensor, fullscreen phones use sensor landscape, and everything else falls back to
        // the initial orientation.
        val orientation =
            if (isTablet || isInPictureInPictureMode) {
                getInitialScreenOrientation(isTablet)
            } else if (!isTablet && checkOrientationSensorSettings()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            } else if (isFullscreen) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            } else {
                getInitialScreenOrientation(isTablet)
            }

        // Assigns only on change, so a tick with no change does not re-request the same
        // orientation.
        if (orientation != requestedOrientation) {
            requestedOrientation = orientation
        }
    }

    private fun toggleFullScreen(isFullScreenOn: Boolean = false): Boolean {
        // In PiP, orientation is reset and false is returned, so isFullscreen stays false.
        if (isInPictureInPictureMode) {
            requestedOrientation = getInitialScreenOrientation(isTablet)
            return false
        }

        // On phones the timer is stopped, the landscape or portrait lock is applied, and the timer
        // is restarted. On tablets only the flag is returned.
        if (!isTablet) {
            stopOrientationHelper()
            requestedOrientation =
                if (isFullScreenOn) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            startOrientationHelper()
        }
        return isFullScreenOn
    }

    private fun stopOrientationHelper() {
        // Clearing the disposable stops the timer, and orientation returns to its initial value.
        orientationDisposable.clear()
        requestedOrientation = getInitialScreenOrientation(isTablet)
    }

    // endregion Orientation Helper
}
