/*
 * Coordinates playback of one media item across a local ExoPlayer controller and a Chromecast
 * controller, sending each playback command to whichever controller is currently marked active.
 * create builds the shared playback data and prepares the ExoPlayer controller. Once it is
 * prepared, playback either hands over to an already connected cast device or starts locally. Cast
 * connect and disconnect callbacks move playback between the two controllers, carrying the last
 * progress stored in the shared AVVMediaSessionPlaybackData. Progress and state events are taken
 * only from the active controller, while track and manifest events are passed on to attached
 * observers as they arrive; release tears the session down.
 */
package ag.obraria.avvplayer.player.mediasession

import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCase
import ag.obraria.avvplayer.authorization.GetTokenHeaderUseCaseStub
import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.chromecast.AVVChromecastMediaSessionController
import ag.obraria.avvplayer.player.chromecast.AVVConfigToCastMetaDataMappingDelegate
import ag.obraria.avvplayer.player.chromecast.Chromecast
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastConnection
import ag.obraria.avvplayer.player.chromecast.connection.AVVCastConnectionListener
import ag.obraria.avvplayer.player.chromecast.credentials.GetCastCredentialsByCredentialsPathUseCase
import ag.obraria.avvplayer.player.chromecast.credentials.GetCastCredentialsUseCase
import ag.obraria.avvplayer.player.chromecast.credentials.GetCastCredentialsWithTokenUseCase
import ag.obraria.avvplayer.player.exoplayer.AVVExoPlayerMediaSessionController
import ag.obraria.avvplayer.player.exoplayer.AVVExoplayerHolder
import ag.obraria.avvplayer.player.feature.FeatureAccess
import ag.obraria.avvplayer.player.feature.FeatureOverlayCreator
import ag.obraria.avvplayer.player.manifest.AVVManifestObservable
import ag.obraria.avvplayer.player.manifest.AVVManifestObserver
import ag.obraria.avvplayer.player.playbackoptions.PlayPosition
import ag.obraria.avvplayer.player.progress.AVVMediaProgressObservable
import ag.obraria.avvplayer.player.progress.AVVMediaProgressObserver
import ag.obraria.avvplayer.player.states.AVVPlayerState
import ag.obraria.avvplayer.player.states.AVVStateObservable
import ag.obraria.avvplayer.player.tracks.AVVAudioTrack
import ag.obraria.avvplayer.player.tracks.AVVBitrateTrack
import ag.obraria.avvplayer.player.tracks.AVVSubtitleTrack
import ag.obraria.avvplayer.player.tracks.AVVTrackObservable
import ag.obraria.avvplayer.player.tracks.AVVTrackObserver
import ag.obraria.avvplayer.player.tracks.AVVTracks
import ag.obraria.avvplayer.player.ui.AVVPlayerView
import ag.obraria.avvplayer.player.ui.OverlayDelegates
import ag.obraria.avvplayer.player.ui.OverlayType
import ag.obraria.avvplayer.util.AVVLog

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.cast.framework.CastSession

import java.util.concurrent.TimeUnit

/**
 * Receives its collaborators from outside: playerView hosts the remote-device and feature overlay
 * layers, and configToCastMetaDataMappingDelegate supplies the title, image and extras stored in
 * the playback data.
 */
internal class AVVMediaSession(
    val context:Context,
    private val playerHolder: AVVExoplayerHolder,
    private val stateObservable: AVVStateObservable,
    private val playerView: AVVPlayerView,
    private val overlays: OverlayDelegates,
    private val configToCastMetaDataMappingDelegate: AVVConfigToCastMetaDataMappingDelegate
) : MediaSessionControllerListener, MediaControllable, AVVCastConnectionListener,
    AVVMediaProgressObservable, AVVManifestObservable, AVVTrackObservable,
    ActivityLifeCycleCallbacks {

    /**
     * Null until create runs, so cast connect callbacks before then do nothing.
     */
    private var config: AVVConfig? = null
    /**
     * Holds the latest progress reported by the active controller; a cast disconnect reads it to
     * seek the local player back to where the cast device was.
     */
    private var mediaPlaybackData: AVVMediaSessionPlaybackData? = null
    /**
     * Remembered so that a controller which becomes active later (after prepare or after a cast
     * disconnect) is paused or left idle instead of started while the activity is in the
     * background.
     */
    private var isActivityPaused = false
    /**
     * Stub default until create supplies the real use case, which is then handed to both
     * controller kinds.
     */
    private var getTokenHeaderUseCase: GetTokenHeaderUseCase = GetTokenHeaderUseCaseStub()
    override val mediaProgressObservers: MutableList<AVVMediaProgressObserver> = mutableListOf()
    override val manifestObservers: MutableList<AVVManifestObserver> = mutableListOf()
    override val trackObservers: MutableList<AVVTrackObserver> = mutableListOf()
    /**
     * setControllerActive marks controllers of one type active and all others inactive; HashSet
     * iteration order is unspecified, which matters only if two controllers are active at once.
     */
    override val controllerSet: HashSet<MediaSessionController> = HashSet()
    /**
     * Read only when create builds the playback data, so it must be set before create to take
     * effect; defaults to absolute 0 ms.
     */
    var initialPlayPosition = PlayPosition.absolute(0, TimeUnit.MILLISECONDS)

    override fun onMediaSessionControllerProgressChanged(
        fromController: MediaSessionController,
        progressMs: Long,
        bufferProgressMs: Long,
        durationMs: Long,
        unixTimeStampMs: Long,
        isLiveStream: Boolean) {
        // A mismatch between the configured and reported stream type is only logged; the reported
        // type is what the rest of this method uses.
        config?.streamMetaData?.streamType?.also { configStreamType ->
            val reportedStreamType = if(isLiveStream) AVVStreamType.LIVE else AVVStreamType.VOD
            if(configStreamType != reportedStreamType)
                AVVLog.w(javaClass.simpleName, "Your config states that this is a ${configStreamType.name} stream, but the stream says that's a lie.")
        }
        // Inactive controllers may still report progress; ignoring them keeps, for example, a
        // background ExoPlayer from overwriting the position the cast device reached.
        if(fromController.isActive) {
            mediaPlaybackData?.also { data ->
                val streamType = if(isLiveStream) AVVStreamType.LIVE else AVVStreamType.VOD
                // A VOD report at 90,000 ms yields absolute(90000 ms); a live report with a time
                // stamp of 0 yields an unset position.
                val restorePosition =  buildRestorePosition(streamType, progressMs, unixTimeStampMs)
                data.setProgressData(
                    fromType = fromController.type,
                    progressMs = progressMs,
                    bufferProgressMs = bufferProgressMs,
                    durationMs = durationMs,
                    unixTimeStampMs = unixTimeStampMs,
                    restorePosition = restorePosition
                )
                // Observers get the values as stored in the playback data after setProgressData,
                // together with the type derived from this report.
                notifyMediaProgressChanged(
                    progressMs = data.progressMs,
                    bufferMs = data.bufferProgressMs,
                    durationMs = data.durationMs,
                    unixTimeStampMs = data.unixTimeStampMs,
                    streamType = streamType,
                    restorePosition = restorePosition
                )
            }
        }
    }

    /**
     * State changes from an inactive controller are dropped so they cannot override the state of
     * the one actually playing.
     */
    override fun onControllerStateChange(fromController:MediaSessionController, state: AVVPlayerState) {
        if(fromController.isActive) {
            stateObservable.changeState(state)
        }
    }

    /**
     * Passed on whatever controller sent it, without an active check.
     */
    override fun experimentalOnManifestLoaded(manifest:Any?) {
        notifyManifestLoaded(manifest)
    }

    override fun attachMediaProgressObserver(observer: AVVMediaProgressObserver) {
        mediaProgressObservers.add(observer)
    }

    override fun detachMediaProgressObserver(observer: AVVMediaProgressObserver) {
        mediaProgressObservers.remove(observer)
    }

    override fun notifyMediaProgressChanged(
        progressMs:Long,
        bufferMs:Long,
        durationMs: Long,
        unixTimeStampMs: Long,
        streamType: AVVStreamType,
        restorePosition: PlayPosition
    ) {
        // Observers are called synchronously, in the order they were attached.
        mediaProgressObservers.forEach { it.onMediaProgressChanged(progressMs, bufferMs, durationMs, unixTimeStampMs, streamType, restorePosition) }
    }

    override fun attachTrackObserver(observer: AVVTrackObserver) {
        trackObservers.add(observer)
    }

    override fun detachTrackObserver(observer: AVVTrackObserver) {
        trackObservers.remove(observer)
    }

    override fun notifyTracksChanged(tracks:AVVTracks) {
        trackObservers.forEach { it.onTracksChanged(tracks) }
    }

    /**
     * Progress fields are not set here; they are filled later by setProgressData as the active
     * controller reports.
     */
    private fun createPlaybackData(config: AVVConfig, mediaUrl: String): AVVMediaSessionPlaybackData {
        return AVVMediaSessionPlaybackData(
            mediaId = config.videoId,
            mediaUrl = mediaUrl,
            streamType = config.streamMetaData.streamType,
            initialPlayPosition = initialPlayPosition,
            title = configToCastMetaDataMappingDelegate.getTitle(config),
            subTitle = configToCastMetaDataMappingDelegate.getSubTitle(config),
            image = configToCastMetaDataMappingDelegate.getWebImageUrl(config),
            extras = configToCastMetaDataMappingDelegate.getExtras(config)
        )
    }

    /**
     * Order matters: state CREATING, store config and token use case, register for cast events,
     * build playback data, then prepare ExoPlayer. The ExoPlayer controller is always prepared
     * first, even when a cast device is already connected.
     */
    internal fun create(
            config: AVVConfig,
            mediaUrl: String,
            getTokenHeaderUseCase: GetTokenHeaderUseCase
    ) {
        stateObservable.changeState(MediaSessionState.CREATING)
        this.config = config
        this.getTokenHeaderUseCase = getTokenHeaderUseCase
        AVVCastConnection.getInstance().addCastConnectionListener(this)
        // Assigned before preparing so the prepared callback and the cast callbacks find the data.
        val playbackData = createPlaybackData(config, mediaUrl).also { mediaPlaybackData = it }
        // Gives the anonymous listener below a plain reference to this session.
        val session = this
        createExoPlayerMediaController(
            playbackData, config,
            object : MediaSessionControllerPreparedListener {
                override fun onMediaSessionControllerPrepared(controller: MediaSessionController) {
                    // A controller joins the set only once prepared; until then delegated commands
                    // find no active controller and do nothing.
                    controllerSet.add(controller)
                    stateObservable.changeState(MediaSessionState.INITIALIZED)
                    // An already connected cast device takes over playback right away
                    if ( AVVCastConnection.getInstance().isCastConnected() && session.checkChromecastAccess(config)) {
                        showRemoteDeviceInfoOverlay( AVVCastConnection.getInstance().getCastDeviceName())
                        // The ExoPlayer controller stays in the set but inactive, and the state
                        // stays INITIALIZED until the Chromecast controller reports prepared. The
                        // !! relies on the assignment made earlier in create; false is passed
                        // because no local playback has started yet.
                        createAndPrepareChromecastController(
                                config, session.mediaPlaybackData!!, false, getTokenHeaderUseCase
                        )
                    } else {
                        setExoplayerActive()
                    }
                }

                // Activates only the ExoPlayer controller, moves to PREPARED, then either forwards
                // a pending pause or starts playback.
                private fun setExoplayerActive() {
                    setControllerActive(MediaSessionControllerType.EXOPLAYER)
                    stateObservable.changeState(MediaSessionState.PREPARED)
                    // If the activity was paused while preparing, the new controller receives the
                    // pause instead of play.
                    if( isActivityPaused) {
                        this@AVVMediaSession.onActivityPaused()
                    } else {
                        this@AVVMediaSession.play()
                    }
                }
            }, getTokenHeaderUseCase
        )
    }

    /**
     * Acts only after create has stored a config and access checks pass; otherwise local playback
     * continues untouched.
     */
    override fun onCastApplicationConnected(session: CastSession, castDeviceName: String) {
        config?.also { config->
            if(checkChromecastAccess(config)) {
                showRemoteDeviceInfoOverlay(castDeviceName)
                // Pauses the local player, which stays active in the set until the Chromecast
                // controller is prepared and made active.
                pause()
                mediaPlaybackData?.also {
                    stateObservable.changeState(MediaSessionState.SWITCHING_TO_CAST)
                    // true marks this as a switch in the middle of playback, unlike the start-up
                    // path in create.
                    createAndPrepareChromecastController(config, it, true, getTokenHeaderUseCase)
                }
            }
        }
    }

    /**
     * Runs without checking config, so a disconnect before create still changes state and removes
     * the overlay.
     */
    override fun onCastApplicationDisconnected(castSession: CastSession) {
        stateObservable.changeState(MediaSessionState.SWITCHING_TO_LOCAL)
        playerView.removeLayer(OverlayType.REMOTE_DEVICE_INFO)
        // The pause reaches the Chromecast controller while it is still active, before it is
        // released below.
        pause()
        removeController(MediaSessionControllerType.CHROMECAST)
        mediaPlaybackData?.also {
            setControllerActive(MediaSessionControllerType.EXOPLAYER)
            stateObservable.changeState(MediaSessionState.PREPARED)
            // progressMs holds the last position the cast controller reported while active; for
            // example, 120,000 ms makes the local player seek to 120,000 ms.
            seekTo(it.progressMs)
            // Playback resumes only when the activity is in the foreground.
            if(!isActivityPaused) {
                play()
            }
        }
    }

    /**
     * Collects matches first and removes them afterwards, because removing from the HashSet inside
     * forEach would throw ConcurrentModificationException. Each matching controller is released
     * before removal.
     */
    private fun removeController(controllerType: MediaSessionControllerType) {
        val removed = arrayListOf<MediaSessionController>()
        controllerSet.forEach {
            if(it.type == controllerType) {
                it.release()
                removed.add(it)
            }
        }
        controllerSet.removeAll(removed)
    }

    /**
     * If no controller of this type is present, none ends up active and every delegated command
     * becomes a no-op.
     */
    private fun setControllerActive(type: MediaSessionControllerType) {
        controllerSet.forEach {
            it.setActive(it.type == type)
        }
    }


    /**
     * Returns the first active controller found, or null, in which case the delegating methods do
     * nothing and isPlaying reports false.
     */
    private fun getActiveController(): MediaSessionController? {
        controllerSet.forEach {
            if(it.isActive)
                return it
        }
        return null
    }


    private fun createChromecastMediaController(
            mediaPlaybackData: AVVMediaSessionPlaybackData,
            midPlaybackSwitchToCC: Boolean,
            config: AVVConfig,
            preparedListener: MediaSessionControllerPreparedListener,
            getTokenHeaderUseCase: GetTokenHeaderUseCase
    ) {
        AVVLog.d(javaClass.simpleName, "chromecast mediasession created")
        // Picks the credentials source from the configured auth type: the credentials path
        // together with heartbeat config, or the token header use case for every other auth type.
        val gccuc: GetCastCredentialsUseCase = if(config.casting.chromecast.authType == Chromecast.AuthType.ViaCredentialsPath)
            GetCastCredentialsByCredentialsPathUseCase(config.heartbeat, config.casting.chromecast)
        else
            GetCastCredentialsWithTokenUseCase(getTokenHeaderUseCase)
        // This session is the controller's listener, so its progress, state and track events come
        // back through the callbacks above.
        val controller = AVVChromecastMediaSessionController(
                playbackData = mediaPlaybackData,
                midPlaybackSwitchToCC = midPlaybackSwitchToCC,
                mediaSessionControllerListener = this,
                getCastCredentialsUseCase = gccuc,
                config = config
        )
        // Not added to controllerSet here; the prepared listener does that.
        controller.prepare(preparedListener)
    }

    private fun createExoPlayerMediaController(
            mediaPlaybackData: AVVMediaSessionPlaybackData,
            config: AVVConfig,
            preparedListener: MediaSessionControllerPreparedListener,
            getTokenHeaderUseCase: GetTokenHeaderUseCase
    ) {
        val controller = AVVExoPlayerMediaSessionController(
                context, playerHolder,
                mediaPlaybackData, this, playerView,
                overlays, getTokenHeaderUseCase, config
        )
        // Any earlier ExoPlayer controller is released and removed before the new one prepares, so
        // a repeated create does not leave two of them in the set.
        removeController(MediaSessionControllerType.EXOPLAYER)
        controller.prepare(preparedListener)
    }

    private fun showRemoteDeviceInfoOverlay(castDeviceName: String) {
        playerView.addLayer(
                OverlayType.REMOTE_DEVICE_INFO,
                overlays.remoteDeviceInfo.onCreateRemoteDeviceInfoView(playerView, castDeviceName)
        )
    }

    /**
     * Shown when casting is not allowed for this config; the adapter lets the creator add and
     * later remove the FEATURE layer on the player view.
     */
    private fun showFeatureOverlay(config: AVVConfig) {
        FeatureOverlayCreator(
                config,
                overlays.features,
                object : FeatureOverlayCreator.Adapter {
                    override fun getParentView(): ViewGroup = playerView

                    override fun onFeatureOverlayViewCreated(view: View) {
                        playerView.addLayer(OverlayType.FEATURE, view)
                    }

                    override fun onRemoveFeatureView() {
                        playerView.removeLayer(OverlayType.FEATURE)
                    }
                }
        ).create(config.casting.featureType)
    }

    private fun createAndPrepareChromecastController(
            config: AVVConfig,
            mediaPlaybackData: AVVMediaSessionPlaybackData,
            midPlaybackSwitchToCC: Boolean,
            getTokenHeaderUseCase: GetTokenHeaderUseCase
    ) {
        createChromecastMediaController(
                mediaPlaybackData = mediaPlaybackData,
                midPlaybackSwitchToCC = midPlaybackSwitchToCC,
                config = config,
                preparedListener = object : MediaSessionControllerPreparedListener {
                    // On prepare the Chromecast controller becomes active and ExoPlayer inactive;
                    // ExoPlayer stays in the set so a disconnect can return to it.
                    override fun onMediaSessionControllerPrepared(controller: MediaSessionController) {
                        controllerSet.add(controller)
                        setControllerActive(MediaSessionControllerType.CHROMECAST)
                        stateObservable.changeState(MediaSessionState.PREPARED)
                    }
                },
                getTokenHeaderUseCase = getTokenHeaderUseCase
        )
    }

    /**
     * Feature access is checked first and shows the overlay when denied; a disabled Chromecast
     * config returns false without any overlay.
     */
    private fun checkChromecastAccess(config: AVVConfig): Boolean {
        if(!FeatureAccess(config.featureConfig).checkFeatureAccess(config.casting.featureType)) {
            showFeatureOverlay(config)
            return false
        } else {
            if (!config.casting.chromecast.enabled)
                return false
        }
        return true
    }

    /**
     * The flag is updated even when no controller is active, so later activation respects it.
     */
    override fun onActivityResumed() {
        isActivityPaused = false
        getActiveController()?.onActivityResumed()
    }

    override fun onActivityPaused() {
        isActivityPaused = true
        getActiveController()?.onActivityPaused()
    }

    /**
     * Only forwarded; controllers stay in the set until release is called.
     */
    override fun onActivityDestroyed() {
        getActiveController()?.onActivityDestroyed()
    }

    /**
     * false when there is no active controller.
     */
    override fun isPlaying(): Boolean = getActiveController()?.isPlaying() ?: false

    override fun pause() {
        getActiveController()?.pause()
    }

    override fun play() {
        getActiveController()?.play()
    }

    override fun replay() {
        getActiveController()?.replay()
    }

    override fun onTracksChanged(availableTracks: AVVTracks) {
        notifyTracksChanged(availableTracks)
    }

    override fun switchAudio(languageTrack: AVVAudioTrack) {
        getActiveController()?.switchAudio(languageTrack)
    }

    override fun switchSubtitle(languageTrack: AVVSubtitleTrack) {
        getActiveController()?.switchSubtitle(languageTrack)
    }

    override fun switchVideoQuality(bitrateTrack: AVVBitrateTrack) {
        getActiveController()?.switchVideoQuality(bitrateTrack)
    }

    override fun rewind(rewindMs: Long) {
        getActiveController()?.rewind(rewindMs)
    }

    override fun fastForward(fastForwardMs: Long) {
        getActiveController()?.fastForward(fastForwardMs)
    }

    override fun seekTo(positionMs: Long) {
        getActiveController()?.seekTo(positionMs)
    }

    override fun seekToPercentage(percentage: Double) {
        getActiveController()?.seekToPercentage(percentage)
    }

    override fun seekToUnixTimeStamp(unixTimeStampMs: Long) {
        getActiveController()?.seekToUnixTimeStamp(unixTimeStampMs)
    }

    override fun seekToLive() {
        getActiveController()?.seekToLive()
    }

    override fun seekToPlayPosition(playPosition: PlayPosition) {
        getActiveController()?.seekToPlayPosition(playPosition)
    }

    /**
     * Releases every controller, not just the active one, unregisters from cast events and ends in
     * RELEASED. Observer lists are left as they are.
     */
    override fun release() {
        controllerSet.forEach{ it.release() }
        controllerSet.clear()
        AVVCastConnection.getInstance().removeCastConnectionListener(this)
        playerView.removeLayer(OverlayType.REMOTE_DEVICE_INFO)
        stateObservable.changeState(MediaSessionState.RELEASED)
    }

    // Live streams restore by unix time stamp (if known), VOD by absolute position
    private fun buildRestorePosition(streamType: AVVStreamType, positionMs: Long, uts: Long): PlayPosition {
        if(streamType == AVVStreamType.LIVE) {
            // A time stamp of 0 or less counts as unknown, giving unset instead of unix(0).
            if(uts > 0) {
                return PlayPosition.unix(uts)
            }
            return PlayPosition.unset()
        } else {
            // VOD ignores the time stamp; 45,000 ms gives absolute(45000, MILLISECONDS).
            return PlayPosition.absolute(positionMs, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Unset when there is no playback data, that is, before create has run.
     */
    fun getRestorePosition(): PlayPosition {
        return mediaPlaybackData?.restorePosition ?: PlayPosition.unset()
    }

    /**
     * Manifest observers are held in a list, so attaching the same observer twice makes it receive
     * each manifest twice.
     */
    override fun attachManifestObserver(observer: AVVManifestObserver) {
        manifestObservers.add(observer)
    }

    override fun detachManifestObserver(observer: AVVManifestObserver) {
        manifestObservers.remove(observer)
    }

    override fun notifyManifestLoaded(manifest: Any?) {
        // Called synchronously for every observer in attach order, with the manifest object passed
        // through unchanged and possibly null.
        manifestObservers.forEach { it.onManifestLoaded(manifest) }
    }
}
