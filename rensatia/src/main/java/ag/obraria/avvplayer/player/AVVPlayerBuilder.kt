/*
 * Collects everything a player needs and hands it to PlayerCore in build(): the optional
 * container, the overlay and behavior delegates, the analytics handlers and the settings. Each
 * field starts with a default, and each setter replaces one value and returns the builder so calls
 * can be chained in any order before build(). The stream URL and DRM provider factories live in
 * the companion object, so one pair exists per loaded class and every builder shares it. Whether a
 * container was set decides between inline and presentation mode.
 */
package ag.obraria.avvplayer.player

import ag.obraria.avvplayer.player.advertisement.AVVAdvertisementOverlayDelegate
import ag.obraria.avvplayer.player.advertisement.ima.AVVDefaultAdvertisementOverlay
import ag.obraria.avvplayer.player.analytics.AVVAnalyticsDelegate
import ag.obraria.avvplayer.player.analytics.BitmovinAnalyticsDelegate
import ag.obraria.avvplayer.player.chromecast.AVVConfigToCastMetaDataMappingDelegate
import ag.obraria.avvplayer.player.chromecast.AVVDefaultConfigToCastMetaDataMappingDelegate
import ag.obraria.avvplayer.player.chromecast.AVVDefaultRemoteDeviceInfoOverlay
import ag.obraria.avvplayer.player.chromecast.AVVRemoteDeviceInfoDelegate
import ag.obraria.avvplayer.player.controls.AVVControlOverlayDelegate
import ag.obraria.avvplayer.player.controls.AVVDefaultControlOverlay
import ag.obraria.avvplayer.player.debug.AVVDebugOverlayDelegate
import ag.obraria.avvplayer.player.debug.AVVDefaultDebugOverlayDelegate
import ag.obraria.avvplayer.player.drm.provider.DrmProvider
import ag.obraria.avvplayer.player.drm.provider.DrmProviderBase
import ag.obraria.avvplayer.player.drm.provider.DrmProviderBuy
import ag.obraria.avvplayer.player.drm.provider.DrmProviderFactory
import ag.obraria.avvplayer.player.drm.provider.DrmProviderVerimatrix
import ag.obraria.avvplayer.player.endscreen.AVVDefaultEndScreenOverlay
import ag.obraria.avvplayer.player.endscreen.AVVEndScreenOverlayDelegate
import ag.obraria.avvplayer.player.error.AVVDefaultErrorOverlay
import ag.obraria.avvplayer.player.error.AVVErrorOverlayDelegate
import ag.obraria.avvplayer.player.exoplayer.AVVPlayerSettings
import ag.obraria.avvplayer.player.feature.AVVDefaultFeatureOverlay
import ag.obraria.avvplayer.player.feature.AVVFeatureOverlayDelegate
import ag.obraria.avvplayer.player.loadingindicator.AVVDefaultLoadingIndicatorOverlay
import ag.obraria.avvplayer.player.loadingindicator.AVVLoadingIndicatorOverlayDelegate
import ag.obraria.avvplayer.player.modes.AVVFullscreenLayoutChangesDelegate
import ag.obraria.avvplayer.player.modes.AVVOrientationBehaviorDelegate
import ag.obraria.avvplayer.player.modes.DefaultOrientationBehavior
import ag.obraria.avvplayer.player.modes.PlayerMode
import ag.obraria.avvplayer.player.preview.AVVDefaultPreviewOverlay
import ag.obraria.avvplayer.player.preview.AVVPreviewOverlayDelegate
import ag.obraria.avvplayer.player.resume.AVVDefaultResumeOverlay
import ag.obraria.avvplayer.player.resume.AVVResumeOverlayDelegate
import ag.obraria.avvplayer.player.tracks.captions.DefaultSubtitleOverlay
import ag.obraria.avvplayer.player.watermark.AVVDefaultWatermarkOverlay
import ag.obraria.avvplayer.player.watermark.AVVWatermarkOverlayDelegate
import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProvider
import ag.obraria.avvplayer.streamurlproviding.AVVStreamUrlProviderFactory
import ag.obraria.avvplayer.streamurlproviding.impl.AVVStreamUrlProviderBase
import ag.obraria.avvplayer.streamurlproviding.impl.streamaccess.AVVStreamUrlProviderStreamAccess

import android.content.Context
import android.view.ViewGroup

/**
 * Use this class to build a AVVPlayer instance. The best way is to create it with the application context
 */
class AVVPlayerBuilder(private val context: Context) {

    /**
     * The init block runs once, when the class is first used. It fills both shared factories with
     * their built-in provider classes, registered under string type names, before any builder
     * method can reach them.
     */
    companion object {
        /**
         * Shared by every AVVPlayerBuilder instance and by every PlayerCore built from one, so
         * registrations made through any builder are seen by all later builds.
         */
        private val streamUrlProviderFactory: AVVStreamUrlProviderFactory
        private val drmProviderFactory: DrmProviderFactory

        /**
         * Both vals have no initializer, so each must be assigned exactly once in this block; the
         * also calls below do that with the fully populated factory.
         */
        init {
            AVVStreamUrlProviderFactory().apply {
                add("StreamAccess", AVVStreamUrlProviderStreamAccess::class.java)
                add("Base", AVVStreamUrlProviderBase::class.java)
            }.also {
                streamUrlProviderFactory = it
            }
            // The DRM type names registered here are lower case, unlike the stream URL names
            // above. Each name is passed to add as a plain string.
            DrmProviderFactory().apply {
                add("buy", DrmProviderBuy::class.java)
                add("verimatrix", DrmProviderVerimatrix::class.java)
                add("base", DrmProviderBase::class.java)
            }.also {
                drmProviderFactory = it
            }
        }
    }

    /**
     * Stays null unless setPlayerContainer gets a view, and build() then chooses PRESENTATION
     * mode.
     */
    private var playerContainer: ViewGroup? = null
    private var previewOverlay: AVVPreviewOverlayDelegate = AVVDefaultPreviewOverlay()
    private var resumeOverlay: AVVResumeOverlayDelegate = AVVDefaultResumeOverlay()
    private var advertisementOverlayDelegate: AVVAdvertisementOverlayDelegate =
        AVVDefaultAdvertisementOverlay()
    private var endScreenOverlay: AVVEndScreenOverlayDelegate = AVVDefaultEndScreenOverlay()
    /**
     * Unlike the other overlays this one is nullable: setCustomErrorOverlay(null) clears the
     * default, and build() passes null on to PlayerCore.
     */
    private var errorOverlay: AVVErrorOverlayDelegate? = AVVDefaultErrorOverlay()
    private var debugOverlay: AVVDebugOverlayDelegate = AVVDefaultDebugOverlayDelegate()
    private var watermarkOverlay: AVVWatermarkOverlayDelegate =
        AVVDefaultWatermarkOverlay()
    private var controlOverlay: AVVControlOverlayDelegate = AVVDefaultControlOverlay()
    private var loadingIndicatorOverlay: AVVLoadingIndicatorOverlayDelegate =
        AVVDefaultLoadingIndicatorOverlay()
    private var remoteDeviceInfoOverlay: AVVRemoteDeviceInfoDelegate =
        AVVDefaultRemoteDeviceInfoOverlay()
    private var configToCastMetaDataMappingDelegate: AVVConfigToCastMetaDataMappingDelegate =
        AVVDefaultConfigToCastMetaDataMappingDelegate()
    private var orientationBehavior: AVVOrientationBehaviorDelegate =
        DefaultOrientationBehavior()
    private var featureOverlay: AVVFeatureOverlayDelegate =
        AVVDefaultFeatureOverlay()
    private var settings: AVVPlayerSettings = AVVPlayerSettings()
    /**
     * A val with no setter, so every builder uses its own DefaultSubtitleOverlay and callers
     * cannot swap it.
     */
    private val subtitleOverlayDelegate: DefaultSubtitleOverlay =
        DefaultSubtitleOverlay()
    /**
     * Null unless the setter is called. The setter takes a non-null value, so once set it cannot
     * be cleared back to null.
     */
    private var fullscreenLayoutChangesDelegate: AVVFullscreenLayoutChangesDelegate? =
        null
    /**
     * Starts with one BitmovinAnalyticsDelegate. addAnalyticsHandler appends to this list, while
     * setAnalyticsHandlers replaces it, which drops the default unless the new list contains it.
     */
    private var analyticsDelegates: MutableList<AVVAnalyticsDelegate> =
        mutableListOf(BitmovinAnalyticsDelegate())

    /**
     * This must be set for an inline player
     */
    fun setPlayerContainer(viewGroup: ViewGroup?): AVVPlayerBuilder {
        // Passing null undoes an earlier call, so build() falls back to PRESENTATION mode.
        playerContainer = viewGroup
        return this
    }

    /**
     * Adds a stream url provider to the builder
     */
    fun addStreamUrlProvider(
        type: String,
        provider: Class<out AVVStreamUrlProvider>
    ): AVVPlayerBuilder {
        // Writes into the shared companion factory, not into per-builder state, so the provider
        // stays registered for every builder and every later build in the process.
        streamUrlProviderFactory.add(type, provider)
        return this
    }

    /**
     * Adds a drm provider to the builder
     */
    fun addDrmProvider(type: String, provider: Class<out DrmProvider>): AVVPlayerBuilder {
        // Like addStreamUrlProvider, this changes the shared factory for all builders, not only
        // this one.
        drmProviderFactory.add(type, provider)
        return this
    }

    /**
     * Add a custom analytics handler to the builder
     */
    fun addAnalyticsHandler(analyticsDelegate: AVVAnalyticsDelegate): AVVPlayerBuilder {
        // Appends after the default Bitmovin delegate, or after whatever list setAnalyticsHandlers
        // stored. Adding the same delegate twice puts it in the list twice.
        analyticsDelegates.add(analyticsDelegate)
        return this
    }

    /**
     * Set all analytics handlers as a list
     */
    fun setAnalyticsHandlers(analyticsDelegates: MutableList<AVVAnalyticsDelegate>): AVVPlayerBuilder {
        // Keeps a reference to the caller's list, not a copy. Later addAnalyticsHandler calls
        // therefore append to the caller's own list object.
        this.analyticsDelegates = analyticsDelegates
        return this
    }

    /**
     * Use a custom advertisement overlay
     */
    fun setCustomAdvertisementOverlay(advertisementOverlayDelegate: AVVAdvertisementOverlayDelegate): AVVPlayerBuilder {
        this.advertisementOverlayDelegate = advertisementOverlayDelegate
        return this
    }

    /**
     * Use a custom preview overlay
     */
    fun setCustomPreviewOverlay(previewOverlay: AVVPreviewOverlayDelegate): AVVPlayerBuilder {
        this.previewOverlay = previewOverlay
        return this
    }

    /**
     * Use a custom resume overlay
     */
    fun setCustomResumeOverlay(resumeOverlay: AVVResumeOverlayDelegate): AVVPlayerBuilder {
        this.resumeOverlay = resumeOverlay
        return this
    }

    /**
     * Use a custom watermark overlay
     */
    fun setCustomWaterMarkOverlay(watermarkOverlay: AVVWatermarkOverlayDelegate): AVVPlayerBuilder {
        this.watermarkOverlay = watermarkOverlay
        return this
    }

    /**
     * Use a custom end screen overlay
     */
    fun setCustomEndScreenOverlay(endScreenOverlay: AVVEndScreenOverlayDelegate): AVVPlayerBuilder {
        this.endScreenOverlay = endScreenOverlay
        return this
    }

    /**
     * Use a custom error overlay
     */
    fun setCustomErrorOverlay(errorOverlay: AVVErrorOverlayDelegate?): AVVPlayerBuilder {
        // Accepts null, which removes the default error overlay for players built afterwards.
        this.errorOverlay = errorOverlay
        return this
    }

    /**
     * Use a custom debug overlay
     */
    fun setCustomDebugOverlay(debugOverlay: AVVDebugOverlayDelegate): AVVPlayerBuilder {
        this.debugOverlay = debugOverlay
        return this
    }

    /**
     * Use a custom control overlay
     */
    fun setControlOverlay(controlOverlayDelegate: AVVControlOverlayDelegate): AVVPlayerBuilder {
        this.controlOverlay = controlOverlayDelegate
        return this
    }

    /**
     * Use a custom loading indicator
     */
    fun setLoadingIndicatorOverlay(loadingIndicatorOverlay: AVVLoadingIndicatorOverlayDelegate): AVVPlayerBuilder {
        this.loadingIndicatorOverlay = loadingIndicatorOverlay
        return this
    }

    /**
     * Use a custom remote device information overlay
     */
    fun setRemoteDeviceInfoOverlay(remoteDeviceInfoOverlay: AVVRemoteDeviceInfoDelegate): AVVPlayerBuilder {
        this.remoteDeviceInfoOverlay = remoteDeviceInfoOverlay
        return this
    }

    /**
     * Use a custom strategy for handling an orientation behavior
     */
    fun setOrientationBehavior(orientationBehavior: AVVOrientationBehaviorDelegate): AVVPlayerBuilder {
        this.orientationBehavior = orientationBehavior
        return this
    }

    /**
     * Use a custom mapping strategy to pass metadata to the cast device
     */
    fun setConfigToCastMetaDataMapping(configToCastMetaDataMappingDelegate: AVVConfigToCastMetaDataMappingDelegate): AVVPlayerBuilder {
        this.configToCastMetaDataMappingDelegate = configToCastMetaDataMappingDelegate
        return this
    }

    /**
     * Use a custom feature overlay
     */
    fun setFeatureOverlay(featureOverlay: AVVFeatureOverlayDelegate): AVVPlayerBuilder {
        this.featureOverlay = featureOverlay
        return this
    }

    /**
     * Set some player settings (e.g. quality)
     */
    fun setPlayerSettings(playerSettings: AVVPlayerSettings): AVVPlayerBuilder {
        // Replaces the whole settings object rather than merging it with the defaults.
        this.settings = playerSettings
        return this
    }

    /**
     * will be called on layout changes if set
     */
    fun setFullscreenLayoutChangesDelegate(
        fullscreenLayoutChangesDelegate: AVVFullscreenLayoutChangesDelegate
    ): AVVPlayerBuilder {
        // Without this call, build() passes null for this delegate.
        this.fullscreenLayoutChangesDelegate = fullscreenLayoutChangesDelegate
        return this
    }

    /**
     * Build an instance of the AVVPlayer
     * @see PlayerCore
     */
    fun build(): AVVPlayer {

        // Each call creates a new PlayerCore from the fields as they are now. For example, after
        // setPlayerContainer(view) the mode is INLINE and view is passed on; with no container, or
        // after setPlayerContainer(null), the mode is PRESENTATION and null is passed. Calling
        // build() twice on one builder hands the same delegate objects, defaults included, and the
        // same analytics list to both players.
        return PlayerCore(
            context,
            if (null != playerContainer) PlayerMode.INLINE else PlayerMode.PRESENTATION,
            playerContainer,
            remoteDeviceInfoOverlay,
            subtitleOverlayDelegate,
            controlOverlay,
            advertisementOverlayDelegate,
            loadingIndicatorOverlay,
            previewOverlay,
            resumeOverlay,
            featureOverlay,
            endScreenOverlay,
            errorOverlay,
            debugOverlay,
            watermarkOverlay,
            streamUrlProviderFactory,
            drmProviderFactory,
            configToCastMetaDataMappingDelegate,
            orientationBehavior,
            fullscreenLayoutChangesDelegate,
            analyticsDelegates,
            settings
        )
    }
}
