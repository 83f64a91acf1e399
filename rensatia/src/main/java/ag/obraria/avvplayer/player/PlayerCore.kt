/*
 * Runs one video player instance: it builds the playback view, its overlay layers, the media
 * session and the mode manager once in init, then drives each setup call through a fixed chain.
 * That chain is: setup, the view being drawn, the licence check, asynchronous config loading and
 * validation, the optional preview, an asynchronous stream URL request, the optional resume
 * prompt, and finally creating the media session. Every step reports progress through the shared
 * state observable, which this class also observes itself to toggle the loading layer, show the
 * end screen and build the error layer. Config, stream URL result and flow objects are kept in
 * fields so that restore, end-screen replay and key handling can reuse them. destroy tears
 * everything down in order and ends in PLAYER_DESTROYED, after which setup refuses to run.
 */
package ag.obraria.avvplayer.player

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCaseStub
import ag.obraria.avvplayer.authorization.TokenPurpose
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.config.AVVConfigAdaptationCallback
import ag.obraria.avvplayer.config.AVVPlayerConfigConvertible
import ag.obraria.avvplayer.config.ConfigAdaptation
import ag.obraria.avvplayer.config.ConfigValidation
import ag.obraria.avvplayer.config.ConfigValidationAdapter
import ag.obraria.avvplayer.player.advertisement.AVVAdvertisementOverlayDelegate
import ag.obraria.avvplayer.player.analytics.AVVAnalyticsDelegate
import ag.obraria.avvplayer.player.analytics.AnalyticsCreator
import ag.obraria.avvplayer.player.chromecast.AVVConfigToCastMetaDataMappingDelegate
import ag.obraria.avvplayer.player.chromecast.AVVRemoteDeviceInfoDelegate
import ag.obraria.avvplayer.player.controls.AVVControlOverlayDelegate
import ag.obraria.avvplayer.player.controls.AVVPlayerControlBinding
import ag.obraria.avvplayer.player.controls.AVVPlayerControlsObserver
import ag.obraria.avvplayer.player.controls.ui.PlayerControlElement
import ag.obraria.avvplayer.player.customMessage.CustomUserMessages
import ag.obraria.avvplayer.player.debug.AVVDebugOverlayDelegate
import ag.obraria.avvplayer.player.drm.provider.DrmProviderFactory
import ag.obraria.avvplayer.player.endscreen.AVVEndScreenOverlayDelegate
import ag.obraria.avvplayer.player.endscreen.EndScreenFlow
import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.error.AVVErrorOverlayDelegate
import ag.obraria.avvplayer.player.error.AVVRestorablePlayer
import ag.obraria.avvplayer.player.error.DefaultErrorTranslator
import ag.obraria.avvplayer.player.exoplayer.AVVExoplayerHolder
import ag.obraria.avvplayer.player.exoplayer.AVVPlayerSettings
import ag.obraria.avvplayer.player.feature.AVVFeatureOverlayDelegate
import ag.obraria.avvplayer.player.feature.FeatureOverlayCreator
import ag.obraria.avvplayer.player.licencing.LicencePrefs
import ag.obraria.avvplayer.player.loadingindicator.AVVLoadingIndicatorOverlayDelegate
import ag.obraria.avvplayer.player.manifest.AVVManifestObserver
import ag.obraria.avvplayer.player.mediasession.AVVMediaSession
import ag.obraria.avvplayer.player.mediasession.MediaControllable
import ag.obraria.avvplayer.player.mediasession.MediaPlaybackState
import ag.obraria.avvplayer.player.mediasession.MediaSessionState
import ag.obraria.avvplayer.player.modes.AVVFullscreenLayoutChangesDelegate
import ag.obraria.avvplayer.player.modes.AVVModeManager
import ag.obraria.avvplayer.player.modes.AVVModeManagerCustom
import ag.obraria.avvplayer.player.modes.AVVOrientationBehaviorDelegate
import ag.obraria.avvplayer.player.modes.ModeControllable
import ag.obraria.avvplayer.player.modes.ModeManager
import ag.obraria.avvplayer.player.modes.PlayerMode
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.player.playbackoptions.PlayPositionTracker
import ag.obraria.avvplayer.player.playbackoptions.PlayPositionType
import ag.obraria.avvplayer.player.preview.AVVPreviewOverlayDelegate
import ag.obraria.avvplayer.player.preview.PreviewFlow
import ag.obraria.avvplayer.player.progress.AVVMediaProgressObserver
import ag.obraria.avvplayer.player.resume.AVVResumeOverlayDelegate
import ag.obraria.avvplayer.player.resume.ResumeStreamPositionFlow
import ag.obraria.avvplayer.player.settings.AVVSettings
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.states.AVVStateObservable
import ag.obraria.avvplayer.player.states.AVVStateObserver
import ag.obraria.avvplayer.player.states.CurrentStates
import ag.obraria.avvplayer.player.states.InitState
import ag.obraria.avvplayer.player.states.StateError
import ag.obraria.avvplayer.player.tracks.AVVTrackObserver
import ag.obraria.avvplayer.player.tracks.captions.SubtitleOverlayDelegate
import ag.obraria.avvplayer.player.ui.AVVPlayerView
import ag.obraria.avvplayer.player.ui.LayerControllable
import ag.obraria.avvplayer.player.ui.OverlayDelegates
import ag.obraria.avvplayer.player.ui.OverlayType
import ag.obraria.avvplayer.player.ui.PlayerViewLayoutObserver
import ag.obraria.avvplayer.player.ui.PxTpDpConverter
import ag.obraria.avvplayer.player.watermark.AVVWatermarkOverlayDelegate
import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProviderFactory
import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProviderResult
import ag.obraria.avvplayer.streamurlproviding.StreamUrlAdaptation
import ag.obraria.avvplayer.util.AVVLog

import android.content.Context
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.cast.framework.CastContext

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Observes its own state changes (registered in init), is handed to the error view as the player
 * that can be restored, and listens to its own player view for the moment its size becomes known.
 */
internal class PlayerCore constructor(
    val context: Context,
    playerMode: PlayerMode,
    playerContainer: ViewGroup?,
    remoteDeviceInfoDelegate: AVVRemoteDeviceInfoDelegate,
    subtitleOverlayDelegate: SubtitleOverlayDelegate,
    controlOverlayDelegate: AVVControlOverlayDelegate,
    adOverlayDelegate: AVVAdvertisementOverlayDelegate,
    loadingIndicatorDelegate: AVVLoadingIndicatorOverlayDelegate,
    previewOverlayDelegate: AVVPreviewOverlayDelegate,
    resumeOverlayDelegate: AVVResumeOverlayDelegate,
    featureOverlayDelegate: AVVFeatureOverlayDelegate,
    endScreenOverlayDelegate: AVVEndScreenOverlayDelegate,
    errorOverlayDelegate: AVVErrorOverlayDelegate?,
    debugOverlayDelegate: AVVDebugOverlayDelegate,
    watermarkOverlay: AVVWatermarkOverlayDelegate,
    private val streamUrlProviderFactory: AVVStreamUrlProviderFactory,
    private val drmProviderFactory: DrmProviderFactory,
    configToCastMetaDataMappingDelegate: AVVConfigToCastMetaDataMappingDelegate,
    private val orientationBehaviorDelegate: AVVOrientationBehaviorDelegate,
    fullscreenLayoutChangesDelegate: AVVFullscreenLayoutChangesDelegate?,
    analyticsDelegates: List<AVVAnalyticsDelegate>,
    private val settings: AVVPlayerSettings
) :
    AVVPlayer(),
    AVVStateObserver,
    AVVRestorablePlayer,
    PlayerViewLayoutObserver {

    /**
     * Holds the subscriptions of the config load and the stream URL request; destroy clears it,
     * which disposes any request still running so its result is not delivered.
     */
    private val disposables = CompositeDisposable()
    private val stateObservable: AVVStateObservable
    private val playerHolder: AVVExoplayerHolder
    private val overlays: OverlayDelegates
    private val playerView: AVVPlayerView
    /**
     * Starts as a stub and is replaced on every setup; it supplies the stream access token headers
     * and is also passed on to the media session.
     */
    private var getTokenHeaderUseCase: GetTokenHeaderUseCase = GetTokenHeaderUseCaseStub()
    /**
     * Non-null only once a config has passed validation; a failed validation sets it back to null,
     * and every path that uses config?.let then does nothing.
     */
    private var config: AVVConfig? = null
    /**
     * Cached result of the last stream URL request; restorePlayer reuses it while isResultValid
     * accepts the current time, and the resume flow reads it when a position is chosen.
     */
    private var streamUrlProviderResult: AVVStreamUrlProviderResult? = null
    /**
     * Main unless restorePlayer asked for another type; with Backup, createMediaSession prefers
     * the backup URL and falls back to the main one.
     */
    private var streamType: AVVStreamUrlProviderResult.Type = AVVStreamUrlProviderResult.Type.Main
    private var previewFlow: PreviewFlow? = null
    private var resumeStreamPositionFlow: ResumeStreamPositionFlow? = null
    private val mediaSession: AVVMediaSession
    private val modeManager: ModeManager
    private var videoConfigConvertible: AVVPlayerConfigConvertible? = null
    private var configAdaptationCallback: AVVConfigAdaptationCallback? = null
    private val playerControlBinding: AVVPlayerControlBinding
    /**
     * Elements registered from outside; they are bound only when createControlOverlay runs, so one
     * added after the config has loaded takes effect at the next config load.
     */
    private val externalControlElements = mutableListOf<PlayerControlElement<*, *>>()
    private val analyticsCreator = AnalyticsCreator(analyticsDelegates)
    private val playPositionTracker: PlayPositionTracker
    private var endScreenFlow: EndScreenFlow? = null

    init {
        // Created first because the media session, the mode manager and the observer registrations
        // below all need it.
        stateObservable = AVVStateObservable(this, playerMode)
        playerHolder = AVVExoplayerHolder(context, settings)

        overlays = OverlayDelegates()
        overlays.remoteDeviceInfo = remoteDeviceInfoDelegate
        overlays.subtitles = subtitleOverlayDelegate
        overlays.controls = controlOverlayDelegate
        overlays.ads = adOverlayDelegate
        overlays.loadingIndicator = loadingIndicatorDelegate
        overlays.preview = previewOverlayDelegate
        overlays.resume = resumeOverlayDelegate
        overlays.features = featureOverlayDelegate
        overlays.endScreen = endScreenOverlayDelegate
        overlays.error = errorOverlayDelegate
        overlays.debug = debugOverlayDelegate
        overlays.watermark = watermarkOverlay

        // Registering as layout observer lets onPlayerViewSizeKnown continue a setup that was
        // called before the view was drawn.
        playerView = AVVPlayerView(context).also { it.layoutObservers.add(this) }

        // Built before the mode manager, control binding and position tracker, because all of them
        // take the media session.
        mediaSession = AVVMediaSession(
            context, playerHolder, stateObservable, playerView, overlays,
            configToCastMetaDataMappingDelegate
        )
        // A custom fullscreen layout delegate selects the custom mode manager; without one the
        // default manager is used and gets this instance.
        modeManager = fullscreenLayoutChangesDelegate
            ?.let {
                AVVModeManagerCustom(
                    playerMode,
                    playerContainer,
                    playerView,
                    stateObservable,
                    mediaSession,
                    it
                )
            }
            ?: AVVModeManager(
                context,
                playerMode,
                playerContainer,
                playerView,
                stateObservable,
                mediaSession,
                this
            )

        // The binding is registered as state, progress and track observer; the progress and track
        // registrations go to mediaSession, so this has to run after mediaSession is assigned.
        playerControlBinding = AVVPlayerControlBinding(context, mediaSession, modeManager).also {
            addStateObserver(it)
            addMediaProgressObserver(it.progressPresentation)
            addTrackObserver(it)
        }
        playPositionTracker = PlayPositionTracker(context, mediaSession)
        // This instance and the tracker are removed again explicitly in destroy; any other
        // observer left over is removed there by removeAllStateObservers.
        addStateObserver(this)
        addStateObserver(playPositionTracker)
    }

    //region public player API
    override fun setup(
        configConvertible: AVVPlayerConfigConvertible,
        adaptationCallback: AVVConfigAdaptationCallback?,
        getTokenHeaderUseCase: GetTokenHeaderUseCase
    ) {
        // After destroy the view and controls are released, so a new setup on this instance is
        // refused and only logged.
        if (currentStates().currentInitState == InitState.PLAYER_DESTROYED) {
            AVVLog.e(
                this@PlayerCore.javaClass.simpleName,
                "You are calling setup() on a player instance that has been destroyed. You have to create a new AVVPlayer instance first."
            )
            return
        }

        // A session that exists and is not yet RELEASED is released before the new config replaces
        // it.
        if (haveToReleaseCurrentMediaSessionFirst()) {
            releaseCurrentMediaSession()
        }
        // The layers are rebuilt below, so an end screen of the previous stream goes with its
        // countdown; else the countdown could still switch this stream to a related video.
        endScreenFlow?.endScreenCallback?.stopCountdown()
        endScreenFlow = null

        // Kept for loadConfig and for the end screen, which calls setup again with the same
        // callback and token use case.
        configAdaptationCallback = adaptationCallback
        videoConfigConvertible = configConvertible
        this.getTokenHeaderUseCase = getTokenHeaderUseCase
        modeManager.setPlayerViewToContainer()

        // Clears the layers; if the view is already drawn the chain continues right away,
        // otherwise onPlayerViewSizeKnown continues it once the size is known.
        playerView.createEmptyLayers()
        if (playerView.isDrawn) {
            AVVLog.d(
                "PlayerView",
                "onPlayerViewAlreadyDrawn(${playerView.width}, ${playerView.height})"
            )
            onPlayerViewIsDrawn()
        }
    }

    /**
     * A null session state means no session has been created yet, so only an existing, unreleased
     * session needs releasing.
     */
    private fun haveToReleaseCurrentMediaSessionFirst(): Boolean {
        val currentMediaSessionState = currentStates().currentMediaSessionState
        return currentMediaSessionState != null && currentMediaSessionState != MediaSessionState.RELEASED
    }

    /**
     * The base layers are added before the licence check, so even a licence failure has a view to
     * show its error layer on; config loading starts only with a valid licence.
     */
    private fun onPlayerViewIsDrawn() {
        addInitialLayersToPlayerView()

        if (checkLicence()) {
            loadConfig()
        }
    }

    /**
     * An invalid licence is reported through failWith, so onStateChanged builds the error layer;
     * returning false stops the chain before loadConfig.
     */
    private fun checkLicence(): Boolean {
        val licence = LicencePrefs.get(context)
        if (licence.valid) {
            return true
        } else {
            failWith(
                AVVError.create(
                    AVVError.Type.NoValidLicence.errorCode,
                    "",
                    licence.message,
                    -1
                )
            )
        }
        return false
    }

    /**
     * The video surface, loading indicator and debug info are added in this order; the debug layer
     * is added in every case but stays GONE unless showVideoDebugInfo is set.
     */
    private fun addInitialLayersToPlayerView() {
        playerView.addLayer(
            OverlayType.EXO_PLAYER,
            playerHolder.createPlayerView()
        )
        playerView.addLayer(
            OverlayType.LOADING,
            overlays.loadingIndicator.onCreateLoadingIndicator(playerView)
        )
        playerView.addLayer(
            OverlayType.DEBUG,
            overlays.debug.onCreateDebugInfo(playerView, playerHolder.getExoPlayer()),
            if (settings.showVideoDebugInfo) View.VISIBLE else View.GONE
        )
    }

    /**
     * Continues the chain begun by setup when the view gets its first size after setup already
     * ran; the values are logged through PxTpDpConverter as dp.
     */
    override fun onPlayerViewSizeKnown(width: Int, height: Int) {
        val wpx = PxTpDpConverter.convert(width)
        val hpx = PxTpDpConverter.convert(height)
        AVVLog.d("PlayerView", "onPlayerViewSizeKnown(${wpx}dp, ${hpx}dp)")
        onPlayerViewIsDrawn()
    }

    /**
     * Size changes after the first are only logged; layers and config are not rebuilt.
     */
    override fun onPlayerViewSizeChanged(width: Int, height: Int) {
        val wpx = PxTpDpConverter.convert(width)
        val hpx = PxTpDpConverter.convert(height)
        AVVLog.d("PlayerView", "onPlayerViewSizeChanged(${wpx}dp, ${hpx}dp)")
    }

    //endregion

    //region getting initial config
    private fun loadConfig() {
        // LOADING_CONFIG is set before the request; the conversion runs on the io scheduler and
        // the result arrives on the main thread, where views may be touched. With no convertible
        // stored, nothing is subscribed and the state stays LOADING_CONFIG.
        stateObservable.changeState(InitState.LOADING_CONFIG)
        videoConfigConvertible?.asPlayerConfig()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<AVVConfig> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Any failure of the conversion is reported as ConfigLoadError, whatever the
                    // cause.
                    failWith(AVVError.create(AVVError.Type.ConfigLoadError))
                }

                override fun onSuccess(config: AVVConfig) {
                    // The config counts as loaded before adaptation; the optional callback adapts
                    // it first, then feature items are reduced to the user's access rights, and
                    // validation sees the adapted config.
                    stateObservable.changeState(InitState.CONFIG_LOADED)
                    val configAdaptation = ConfigAdaptation(config)
                    configAdaptationCallback?.let { configAdaptation.adaptTo(it) }
                    configAdaptation.adaptConfigFeatureItemsToAccessRights()

                    try {
                        // Validation may throw AVVError; the adapter treats a missing cast
                        // context, missing options or a null or empty receiver id as no cast
                        // receiver id.
                        ConfigValidation(config).validate(
                            object : ConfigValidationAdapter {
                                override fun hasCastReceiverId(): Boolean {
                                    return !CastContext.getSharedInstance()?.castOptions?.receiverApplicationId.isNullOrEmpty()
                                }
                            }
                        )
                        // The field is set only after validation passes, so no other method sees
                        // an unvalidated config.
                        this@PlayerCore.config = config
                        stateObservable.changeState(InitState.CONFIG_PREPARED)

                        // Order of preparation: bitrate limit, position tracking for this video,
                        // then controls, subtitles and watermark layers, then the preview flow,
                        // which leads on to the stream URL request, and analytics last.
                        playerHolder.limitMaxVideoBitrateAccordingToConfig(config)
                        playPositionTracker.mediaId = config.videoId
                        playPositionTracker.enabled = config.playbackOptions.trackProgressEnabled
                        createControlOverlay(config)
                        createSubtitleOverlay(config)
                        createWatermarkOverlay(config)
                        createPreviewFlow()
                        analyticsCreator.createAnalyticsWhenConfigIsLoaded(context,
                            playerHolder.getExoPlayer(),
                            config)
                    } catch (e: AVVError) {
                        // Cleared so that restorePlayer, createEndScreen and the other config?.let
                        // paths do nothing after a rejected config.
                        this@PlayerCore.config = null
                        failWith(e)
                    }
                }
            })
    }

    /**
     * A preview flow left from an earlier setup is disposed before the new one replaces it; once
     * the preview finishes, the stream URL is requested with skipResumeOptions false, so the
     * resume prompt follows.
     */
    private fun createPreviewFlow() {
        config?.let { config ->
            previewFlow?.dispose()

            previewFlow = PreviewFlow(config, overlays.preview, object : PreviewFlow.Adapter {
                override fun getParentView(): ViewGroup {
                    return playerView
                }

                override fun onPreviewViewCreated(view: View) {
                    playerView.addLayer(OverlayType.PREVIEW, view)
                }

                override fun onRemovePreviewView() {
                    playerView.removeLayer(OverlayType.PREVIEW)
                    // Disposes the flow but keeps the reference; only onPreviewFinished drops it.
                    previewFlow?.dispose()
                }

                override fun onPreviewFinished() {
                    // Passing false lets composeStreamUrl offer the resume view before playback.
                    composeStreamUrl(config, false)
                    previewFlow?.dispose()
                    previewFlow = null
                }

            }).also { it.create() }
        }
    }

    /**
     * The chosen play position is written to the media session, then the session is created from
     * the stream URL result that composeStreamUrl's onSuccess stored before it created this flow.
     */
    private fun createResumeView() {
        config?.let { config ->
            resumeStreamPositionFlow =
                ResumeStreamPositionFlow(context, config, overlays.resume, object : ResumeStreamPositionFlow.Adapter {

                        override fun getParentView(): ViewGroup {
                            return playerView
                        }

                        override fun onResumeViewCreated(view: View) {
                            playerView.addLayer(OverlayType.RESUME, view)
                        }

                        override fun onRemoveResumeView() {
                            playerView.removeLayer(OverlayType.RESUME)
                        }

                        override fun onPlayPositionChosen(playPosition: PlayPosition) {
                            setPlayPositionToMediaSession(playPosition, config)
                            createMediaSession(config, streamUrlProviderResult!!)
                            // The flow is dropped after use, so later activity pause and resume
                            // calls no longer reach it.
                            resumeStreamPositionFlow = null
                        }
                    }).also { it.create() }
        }
    }

    /**
     * The layer is added when the config enables the watermark or the player settings enable a
     * custom one; otherwise no watermark layer exists.
     */
    private fun createWatermarkOverlay(config: AVVConfig) {
        val watermark = config.watermark
        if (watermark.enabled || settings.customWaterMarkEnabled) {
            val view = overlays.watermark.onCreateView(context, playerView, watermark)
            playerView.addLayer(OverlayType.WATERMARK, view)
        }
    }

    /**
     * The subtitle layer is always added, styled by the config's skin.
     */
    private fun createSubtitleOverlay(config: AVVConfig) {
        val view = overlays.subtitles.onCreateView(context, playerView, config.skin)
        playerView.addLayer(OverlayType.SUBTITLES, view)
    }

    /**
     * Called from the error view: it removes the error layer, sets the position, puts the state
     * back to CONFIG_PREPARED and creates analytics again. A cached URL still valid at the current
     * time skips the request; otherwise a new one is made with skipResumeOptions true, so no
     * resume prompt appears. Without a config nothing happens.
     */
    override fun restorePlayer(playPosition: PlayPosition, streamType: AVVStreamUrlProviderResult.Type) {
        config?.let { config ->
            this.streamType = streamType
            playerView.removeErrorView()
            setPlayPositionToMediaSession(playPosition, config)
            stateObservable.changeState(InitState.CONFIG_PREPARED)
            analyticsCreator.createAnalyticsWhenConfigIsLoaded(context,
                playerHolder.getExoPlayer(),
                config)

            val currentTimeMillis = AVVSettings.getInstance().currentTimeMillis()
            if (streamUrlProviderResult == null || !streamUrlProviderResult!!.isResultValid(currentTimeMillis)) {
                composeStreamUrl(config, true)
            } else {
                stateObservable.changeState(InitState.STREAM_URL_PROVIDED)
                createMediaSession(config, streamUrlProviderResult!!)
            }
        }
    }

    /**
     * An UNSET position falls back to the start position from the config's playback options; any
     * other type is used as given.
     */
    private fun setPlayPositionToMediaSession(
        playPosition: PlayPosition,
        it: AVVConfig
    ) {
        if (playPosition.type != PlayPositionType.UNSET) {
            mediaSession.initialPlayPosition = playPosition
        } else {
            mediaSession.initialPlayPosition = it.playbackOptions.playPosition
        }
    }

    /**
     * Forwarded to the media session, which provides the position used when restoring.
     */
    override fun getRestorePosition(): PlayPosition {
        return mediaSession.getRestorePosition()
    }

    /**
     * Fetches the stream access token headers, merges them into the config's request data, hands
     * that to the provider, then asks it for the stream URL. Both requests run on the io scheduler
     * and the result is handled on the main thread.
     */
    private fun composeStreamUrl(config: AVVConfig, skipResumeOptions: Boolean) {
        val streamUrlProviderInfo = config.streamUrlProviderInfo
        val streamUrlProvider =
            streamUrlProviderFactory.createStreamUrlProvider(streamUrlProviderInfo.providerClass)

        getTokenHeaderUseCase.invoke(TokenPurpose.Streamaccess)
            .map { token ->
                config.streamUrlProviderInfo.requestData.headers.putAll(token)
                streamUrlProvider.requestData = config.streamUrlProviderInfo.requestData
            }
            .flatMap {
                streamUrlProvider.streamUrl(streamUrlProviderInfo.data)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<AVVStreamUrlProviderResult> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onError(e: Throwable) {
                    // An AVVError from the token or provider step is reported as is; any other
                    // failure becomes StreamAccessLoadError.
                    failWith(e as? AVVError ?: AVVError.create(AVVError.Type.StreamAccessLoadError))
                }

                override fun onSuccess(url: AVVStreamUrlProviderResult) {
                    // The adapted result is cached before STREAM_URL_PROVIDED is set, so the
                    // resume flow and restorePlayer can read it; then either the resume prompt or
                    // the session follows.
                    streamUrlProviderResult = adaptStreamUrlProviderResult(url, config)
                    stateObservable.changeState(InitState.STREAM_URL_PROVIDED)
                    if (!skipResumeOptions) {
                        createResumeView()
                    } else {
                        createMediaSession(config, streamUrlProviderResult!!)
                    }
                }
            })
    }

    /**
     * Replaces the main and backup URLs in place with their config-adapted versions; a type with
     * no URL is skipped, and the same result object is returned.
     */
    private fun adaptStreamUrlProviderResult(
        result: AVVStreamUrlProviderResult,
        config: AVVConfig,
    ): AVVStreamUrlProviderResult {

        result.getStreamUrl(AVVStreamUrlProviderResult.Type.Main)?.let { streamUrl ->
            result.addStreamUrl(
                AVVStreamUrlProviderResult.Type.Main,
                StreamUrlAdaptation(streamUrl).adaptTo(config)
            )
        }
        result.getStreamUrl(AVVStreamUrlProviderResult.Type.Backup)?.let { streamUrl ->
            result.addStreamUrl(
                AVVStreamUrlProviderResult.Type.Backup,
                StreamUrlAdaptation(streamUrl).adaptTo(config)
            )
        }
        return result
    }

    /**
     * A DRM licence in the config is prepared with the provider's DRM token before the session is
     * created. Example: with streamType Backup and only a main URL, the main URL is played; with
     * no URL at all the uri is empty and StreamAccessError is reported instead.
     */
    private fun createMediaSession(config: AVVConfig, streamUrlProviderResult: AVVStreamUrlProviderResult) {
        config.drmData.drmLicence?.let { drmLicence ->
            drmProviderFactory.createDrmProvider(config.drmData.provider)
                .prepareLicence(drmLicence, streamUrlProviderResult.drmToken)
        }

        val uri = if (streamType == AVVStreamUrlProviderResult.Type.Backup) {
            streamUrlProviderResult.getStreamUrl(AVVStreamUrlProviderResult.Type.Backup)
                ?: streamUrlProviderResult.getStreamUrl(
                    AVVStreamUrlProviderResult.Type.Main
                )
                ?: ""
        } else {
            streamUrlProviderResult.getStreamUrl(AVVStreamUrlProviderResult.Type.Main) ?: ""
        }
        if (uri.isNotEmpty()) {
            // Analytics learn the chosen URL before mediaSession.create starts playback.
            analyticsCreator.notifyAnalyticsWhenStreamUrlIsProvided(context,
                playerHolder.getExoPlayer(),
                config,
                uri)
            mediaSession.create(config, uri, getTokenHeaderUseCase)
        } else {
            failWith(
                AVVError.create(
                    AVVError.Type.StreamAccessError.errorCode,
                    "",
                    "StreamUrlProvider failed to provide a StreamUrl.",
                    -1
                )
            )
        }
    }
    //endregion

    private fun createControlOverlay(config: AVVConfig) {
        // Unbinding first and then rebinding the external elements means each config load starts
        // from a fresh binding; the feature overlay creator and the controls observer are then set
        // before the controls view is created and added as the CONTROLS layer.
        playerControlBinding.unbindAllControls()
        playerControlBinding.bindPlayerControlElements(externalControlElements)
        playerControlBinding.setConfig(config)
        playerControlBinding.featureOverlayCreator = FeatureOverlayCreator(config, overlays.features, object : FeatureOverlayCreator.Adapter {
            override fun getParentView(): ViewGroup {
                return playerView
            }

            override fun onFeatureOverlayViewCreated(view: View) {
                playerView.addLayer(OverlayType.FEATURE, view)
            }

            override fun onRemoveFeatureView() {
                playerView.removeLayer(OverlayType.FEATURE)
            }
        })
        playerControlBinding.attachPlayerControlsObserver(overlays.controls)

        val view =
            overlays.controls.onCreateControls(
                playerView,
                playerControlBinding,
                mediaSession,
                modeManager,
                config
            )
        playerView.addLayer(OverlayType.CONTROLS, view)
    }

    //region handling AVVStateObserver callback

    override fun onStateChanged(state: AVVPlayerState) {
        // Errors go to didFail. Buffering shows the loading layer, ENDED creates the end screen,
        // any other playback state hides it, and a PREPARED session hides it too. Every state,
        // whatever its type, is logged afterwards.
        when (state) {
            is StateError -> didFail(state)
            is MediaPlaybackState -> when (state) {
                MediaPlaybackState.BUFFERING -> {
                    playerView.setLayerVisibility(OverlayType.LOADING, View.VISIBLE)
                }
                // ENDED leaves the loading layer's visibility as it is.
                MediaPlaybackState.ENDED -> {
                    createEndScreen()
                }
                else -> {
                    playerView.setLayerVisibility(OverlayType.LOADING, View.GONE)
                }
            }
            is MediaSessionState -> when (state) {
                MediaSessionState.PREPARED -> {
                    playerView.setLayerVisibility(OverlayType.LOADING, View.GONE)
                }
                else -> {
                }
            }
        }

        logStateChange(state)
    }

    /**
     * Replay seeks to the config's start position within the current session; playing another
     * stream runs setup again with the stored callback and token use case, and a null convertible
     * is ignored. Removing the view drops the flow.
     */
    private fun createEndScreen() {
        config?.let { config ->
            endScreenFlow =
                EndScreenFlow(config, overlays.endScreen, object : EndScreenFlow.Adapter {
                    override fun getParentView(): ViewGroup {
                        return playerView
                    }

                    override fun onEndScreenViewCreated(view: View) {
                        playerView.addLayer(OverlayType.END_SCREEN, view)
                    }

                    override fun onRemoveEndScreenView() {
                        playerView.removeLayer(OverlayType.END_SCREEN)
                        endScreenFlow = null
                    }

                    override fun onReplayStream() {
                        mediaSession.seekToPlayPosition(config.playbackOptions.playPosition)
                    }

                    override fun onPlayStream(configConvertible: AVVPlayerConfigConvertible?) {
                        configConvertible?.let {
                            setup(configConvertible, configAdaptationCallback, getTokenHeaderUseCase)
                        }
                    }

                }).also { it.create() }
        }
    }

    /**
     * Errors are logged at error level with their localized, technical and both error codes; every
     * other state is logged at debug level by its message.
     */
    private fun logStateChange(state: AVVPlayerState) {
        if (state is StateError) {
            AVVLog.e(
                this@PlayerCore.javaClass.simpleName,
                "localized: ${state.error.localizedMessage}\ntechnical: ${state.error.technicalDescription}\n internalCode: ${state.error.internalErrorCode} externalCode: ${state.error.externalErrorCode}",
            )
        } else {
            AVVLog.d(this@PlayerCore.javaClass.simpleName, state.message())
        }
    }

    /**
     * Analytics hear of the failure only when a config exists. The session is released, and if an
     * error delegate is present the error is translated using the config's user messages and skin,
     * or default ones before any config has loaded. The loading layer is hidden in every case.
     */
    private fun didFail(errorState: StateError) {
        config?.let {
            analyticsCreator.notifyAnalyticsWhenAVVPlayerFailed(context,
                playerHolder.getExoPlayer(),
                it,
                errorState.error)
        }
        releaseCurrentMediaSession()
        overlays.error?.let { errorDelegate ->
            val customUserMessages = config?.customUserMessages ?: CustomUserMessages.Builder().build()
            val skin = config?.skin ?: Skin.Builder().build()
            val error = DefaultErrorTranslator().translate(context, errorState.error, customUserMessages)
            val errorView = errorDelegate.onCreateErrorView(playerView, error, skin, errorState.restorePlayer)
            playerView.addLayer(OverlayType.ERROR, errorView)
        }
        playerView.setLayerVisibility(OverlayType.LOADING, View.GONE)
    }

    /**
     * Analytics are notified after the session is released.
     */
    private fun releaseCurrentMediaSession() {
        mediaSession.release()
        analyticsCreator.notifyAnalyticsWhenMediaSessionIsReleased(playerHolder.getExoPlayer())
    }
    //endregion

    //region start player depending upon visibility of Android view
    override fun onActivityResume() {
        mediaSession.onActivityResumed()
        previewFlow?.onActivityResumed()
        resumeStreamPositionFlow?.onActivityResumed()
        endScreenFlow?.onActivityResumed()
    }

    override fun onActivityPause() {
        mediaSession.onActivityPaused()
        previewFlow?.onActivityPaused()
        resumeStreamPositionFlow?.onActivityPaused()
        endScreenFlow?.onActivityPaused()

        // Only logs the observers still registered; none of them is removed here.
        val size = stateObservable.stateObserverList.size
        if (size > 0) {
            AVVLog.w(
                this@PlayerCore.javaClass.simpleName,
                "There are $size" +
                        " StateObservers still subscribed to AVVPlayer after Activity onPause(). Consider removing them"
            )
            stateObservable.stateObserverList.forEach {
                AVVLog.w(
                    this@PlayerCore.javaClass.simpleName,
                    "${it.javaClass.simpleName} still subscribed as StateObserver after onPause()"
                )
            }
        }
    }
    //endregion

    override fun addStateObserver(observer: AVVStateObserver) {
        stateObservable.attachStateObserver(observer)
    }

    override fun removeStateObserver(observer: AVVStateObserver) {
        stateObservable.detachStateObserver(observer)
    }

    /**
     * Progress, manifest and track observers are held by the single media session built in init,
     * not by this class.
     */
    override fun addMediaProgressObserver(observer: AVVMediaProgressObserver) {
        mediaSession.attachMediaProgressObserver(observer)
    }

    override fun removeMediaProgressObserver(observer: AVVMediaProgressObserver) {
        mediaSession.detachMediaProgressObserver(observer)
    }

    override fun addManifestObserver(observer: AVVManifestObserver) {
        mediaSession.attachManifestObserver(observer)
    }

    override fun removeManifestObserver(observer: AVVManifestObserver) {
        mediaSession.detachManifestObserver(observer)
    }

    override fun addTrackObserver(observer: AVVTrackObserver) {
        mediaSession.attachTrackObserver(observer)
    }

    override fun removeTrackObserver(observer: AVVTrackObserver) {
        mediaSession.detachTrackObserver(observer)
    }

    override fun addPlayerControlsObserver(observer: AVVPlayerControlsObserver) {
        playerControlBinding.attachPlayerControlsObserver(observer)
    }

    override fun removePlayerControlsObserver(observer: AVVPlayerControlsObserver) {
        playerControlBinding.detachPlayerControlsObserver(observer)
    }

    //region handle orientation changes

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only landscape selects the landscape behavior; every other orientation value goes to the
        // portrait behavior, and the mode manager is told of the change afterwards.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> orientationBehaviorDelegate.onOrientationLandscape(context, modeManager)
            else -> orientationBehaviorDelegate.onOrientationPortrait(context, modeManager)
        }
        modeManager.onConfigurationChanged(newConfig)
    }
    //endregion

    override fun bindExternalPlayerControlButton(controlElement: PlayerControlElement<*, *>) {
        // Only stored here; binding happens in createControlOverlay.
        externalControlElements.add(controlElement)
    }

    override fun controlMedia(): MediaControllable {
        return this.mediaSession
    }

    override fun controlMode(): ModeControllable {
        return this.modeManager
    }

    override fun controlLayers(): LayerControllable {
        return this.playerView
    }

    /**
     * The state is pushed to all observers; this instance handles it in onStateChanged, which
     * leads to didFail.
     */
    override fun failWith(errorState: StateError) {
        stateObservable.changeState(errorState)
    }

    //region handling destruction of instance

    override fun destroy(killPlaybackThread: Boolean) {
        if (haveToReleaseCurrentMediaSessionFirst()) {
            releaseCurrentMediaSession()
        }
        removeStateObserver(this)
        removeStateObserver(playPositionTracker)
        modeManager.release()
        if (killPlaybackThread) {
            playerHolder.getExoPlayer().release()
        }
        disposables.clear()
        playerControlBinding.release()
        releaseExternalControls()
        playerView.destroy()
        stateObservable.changeState(InitState.PLAYER_DESTROYED)
        analyticsCreator.notifyAnalyticsWhenPlayerIsDestroyed()
        if (stateObservable.removeAllStateObservers()) {
            AVVLog.w(
                this::class.java.simpleName,
                "There have been StateObservers which haven't been unsubscribed from the AVVPlayer instance. They've been removed."
            )
        }
    }

    /**
     * Listeners are cleared before the list is emptied, so the elements keep no listener into this
     * player once it is destroyed.
     */
    private fun releaseExternalControls() {
        externalControlElements.forEach {
            it.listener = null
        }
        externalControlElements.clear()
    }
    //endregion

    override fun currentStates(): CurrentStates {
        // The state observable itself serves as the source of the current states.
        return stateObservable
    }

    /**
     * While the preview layer is visible, keys go to the preview overlay; otherwise the controls
     * overlay gets them with the session and the current config, which is null before a config has
     * loaded.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) {
        if (playerView.isLayerVisible((OverlayType.PREVIEW))) {
            overlays.preview.onKeyDown(keyCode, event)
        } else {
            overlays.controls.onKeyDown(keyCode, event, mediaSession, config)
        }
    }
}
