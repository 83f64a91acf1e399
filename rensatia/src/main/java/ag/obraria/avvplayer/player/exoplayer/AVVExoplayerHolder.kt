/*
 * Creates and owns one ExoPlayer configured from AVVPlayerSettings, covering buffer thresholds,
 * audio attributes, track selection, renderers and an HTTP data source chain. The resolver
 * rewrites every request, adding fixed and configured headers, custom query parameters and a
 * cookie. That cookie is shared state, filled once by the analytics listener attached at build
 * time from the first matching load response. An optional DRM provider forces Widevine security
 * level L3. Callers use the getters, attach a view through createPlayerView and can cap the video
 * bitrate.
 */
package ag.obraria.avvplayer.player.exoplayer

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.ui.AVVVideoSurfaceManager

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator

/**
 * Properties initialize in declaration order, so exoPlayer must stay below the trackSelector, load
 * control, cookie and factories it reads.
 */
internal class AVVExoplayerHolder constructor(val context: Context, val settings: AVVPlayerSettings) {
    //Extract BufferSettings from the settings bundle j.i.c..
    private val bufferSettings = settings.bufferSettings

    private val trackSelector = DefaultTrackSelector(context)
    private val eAudioAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
        .build()
    /**
     * Defaults give 16-byte allocations that are trimmed on reset, and 50000/50000/2500/5000 ms
     * thresholds. targetBufferBytes of C.LENGTH_UNSET lets the load control derive the byte target
     * from the selected tracks.
     */
    private val exoLoadControl: DefaultLoadControl = DefaultLoadControl.Builder()
        .setAllocator(
            DefaultAllocator(
                true,
                bufferSettings.individualAllocationSize
            )
        )
        .setBufferDurationsMs(
            bufferSettings.minimumBufferMs,
            bufferSettings.maximumBufferMs,
            bufferSettings.bufferForPlaybackMs,
            bufferSettings.bufferForPlaybackAfterReBufferMs
        )
        .setTargetBufferBytes(bufferSettings.targetBufferBytes)
        .setPrioritizeTimeOverSizeThresholds(
            bufferSettings.prioritizeTimeOverSizeThreshold
        )
        .build()

    /**
     * Stays null until the analytics listener stores a non-blank Set-Cookie value; once set it is
     * never replaced.
     */
    private var cookie: String? = null

    /**
     * The upstream factory builds a new HTTP data source for each load, and the resolver rewrites
     * each DataSpec before it is opened.
     */
    private val dataSourceFactory = ResolvingDataSource.Factory(
        DataSource.Factory {
            DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .createDataSource()
                .apply {
                    setRequestProperty(
                        "app",
                        "AndroidMobile"
                    )
                    // Configured headers are set after "app", so a configured "app" key replaces
                    // the fixed value.
                    settings.additionalDataSourceHeaders.forEach { setRequestProperty(it.key, it.value) }
                }
        },
        ResolvingDataSource.Resolver { dataSpec ->
            val uriBuilder = dataSpec.uri.buildUpon()
            val requestBuilder = dataSpec.buildUpon()

            //Set Cookies
            cookie?.let {
                // Existing request headers are kept and any Cookie header already on the DataSpec
                // is overwritten.
                val parsedCustomHeader = getCustomHeader(dataSpec.httpRequestHeaders, it)
                requestBuilder.setHttpRequestHeaders(parsedCustomHeader)
            }

            //Set CustomQueryParameters, skipping a parameter whose key and value already appear in the uri
            settings.customQueryParameters.takeUnless { it.isEmpty() }?.let { params ->
                for ((key, value) in params) {
                    // The URI string is re-read on every pass, so parameters appended earlier in
                    // the loop count for later keys.
                    val uriSet = uriBuilder.toString()
                    val targetBuilder = when {
                        uriSet.contains(key) -> {
                            if (uriBuilder.toString().contains(value)) null else uriBuilder
                        }

                        else -> {
                            uriBuilder
                        }
                    }
                    targetBuilder?.appendQueryParameter(key, value)
                }
                // The URI is replaced only when custom parameters exist; otherwise the request
                // keeps its original URI.
                requestBuilder.setUri(uriBuilder.build())
            }
            requestBuilder.build()
        }
    )

    //Configure a MediaSourceFactory to build MediaSources for the provided MediaItems.
    private val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory).apply {
        // Without this flag the factory keeps its default DRM session manager provider.
        if (settings.forceDrmSecurityLevel3) {
            setDrmSecurityLevel3()
        }
    }

    /**
     * Passing true with the audio attributes makes the player handle audio focus itself.
     */
    private val exoPlayer: ExoPlayer =
        ExoPlayer.Builder(context, buildRenderersFactory())
            .setMediaSourceFactory(mediaSourceFactory).setTrackSelector(trackSelector)
            .setLoadControl(exoLoadControl)
            .build().apply {
                setAudioAttributes(eAudioAttributes, true)
                addAnalyticsListener(getAnalyticsListener())
            }


    private fun DefaultMediaSourceFactory.setDrmSecurityLevel3() {
        fun getDrmCallback(licenseServerUrl: String, keyRequestParameters: Map<String, String>): HttpMediaDrmCallback =
            HttpMediaDrmCallback(licenseServerUrl, DefaultHttpDataSource.Factory()).apply {
                keyRequestParameters.forEach {
                    setKeyRequestProperty(it.key, it.value)
                }
            }

        // Runs per MediaItem; without a DRM configuration it falls back to an empty license URL,
        // Widevine and a single session.
        setDrmSessionManagerProvider {
            var licenseServerUrl = ""
            var multiSession = false
            var keyRequestParameters = mapOf<String, String>()
            var drmScheme = C.WIDEVINE_UUID
            it.localConfiguration?.drmConfiguration?.let { drmConfig ->
                licenseServerUrl = drmConfig.licenseUri.toString()
                // The license request headers serve both as key request parameters and as HTTP
                // properties on license requests.
                keyRequestParameters = drmConfig.licenseRequestHeaders
                multiSession = drmConfig.multiSession
                drmScheme = drmConfig.scheme
            }

            // A new framework DRM instance is created for each MediaItem and set to L3 before the
            // session manager, whose provider always returns that same instance, uses it.
            FrameworkMediaDrm.newInstance(drmScheme).apply {
                setPropertyString("securityLevel", "L3")
            }.let { drm ->
                DefaultDrmSessionManager
                    .Builder()
                    .setUuidAndExoMediaDrmProvider(drmScheme) { drm }
                    .setMultiSession(multiSession)
                    .setKeyRequestParameters(keyRequestParameters)
                    .build(getDrmCallback(licenseServerUrl, keyRequestParameters))
            }
        }
    }

    /**
     * Returns a copy, so the DataSpec's own header map is left unchanged.
     */
    private fun getCustomHeader(items: Map<String, String>, cookie: String): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            putAll(items)
            put("Cookie", cookie)
        }
    }

    private fun getAnalyticsListener(): AnalyticsListener = object : AnalyticsListener {
        override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
            //Take the cookie from the first sid/uid response that sets one
            if (cookie == null) {
                // The "?" prefix means sid or uid must be the first query parameter: "x?sid=1"
                // matches, "x?a=1&sid=1" does not.
                val correctBridge = loadEventInfo.uri.toString().let { uri ->
                    uri.contains("?sid=") or uri.contains("?uid=")
                }
                if (correctBridge) {
                    val sb: StringBuilder = StringBuilder("")
                    // Multiple Set-Cookie values are concatenated with no separator between them.
                    loadEventInfo.responseHeaders["Set-Cookie"]?.forEach {
                        sb.append(it)
                    }
                    // A blank result stores null, so later matching loads try again.
                    cookie = sb.toString().takeUnless { it.isBlank() }
                }
            }
            super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData)
        }
    }

    private fun buildRenderersFactory(): RenderersFactory {
        val rendererSettings = settings.rendererSettings
        // useExtensionRenderer false gives OFF regardless of preference; true gives PREFER when
        // preferred, otherwise ON.
        val extensionRendererMode =
            if (rendererSettings.useExtensionRenderer) {
                if (rendererSettings.preferExtensionRenderer) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
            } else {
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
            }

        val renderersFactory = DefaultRenderersFactory(context).setExtensionRendererMode(extensionRendererMode)

        // ASYNC_QUEUING_DEFAULT leaves the library's own queueing choice untouched.
        when (rendererSettings.mediaCodecAsyncQueueing) {
            AVVMediaCodecAsyncQueuing.ASYNC_QUEUING_ON -> {
                (renderersFactory as? DefaultRenderersFactory)?.forceEnableMediaCodecAsynchronousQueueing()
            }

            AVVMediaCodecAsyncQueuing.ASYNC_QUEUING_OFF -> {
                (renderersFactory as? DefaultRenderersFactory)?.forceDisableMediaCodecAsynchronousQueueing()
            }

            else -> {
            }
        }

        return renderersFactory
    }

    fun createPlayerView(): View {
        // The surface type comes from settings; the view fills the parent width, wraps its height
        // and is centered.
        val playerViewContainer = AVVVideoSurfaceManager(context = context, preferredSurfaceType = settings.preferredSurfaceType)
        playerViewContainer.view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        //Connect the Surface to Player
        playerViewContainer.setPlayer(exoPlayer)
        return playerViewContainer.view
    }

    fun limitMaxVideoBitrateAccordingToConfig(config: AVVConfig) {
        // limit max quality according to config
        val qualityConfig = config.quality
        // Parameters start from context defaults, so any earlier track-selector parameters are
        // replaced rather than merged.
        val paramBuilder = DefaultTrackSelector.ParametersBuilder(context)
        paramBuilder.setMaxVideoBitrate(qualityConfig.maxBitrate)
        val param = paramBuilder.build()
        trackSelector.setParameters(param)
    }

    fun getExoPlayer(): ExoPlayer = exoPlayer
    fun getTrackSelector(): DefaultTrackSelector = trackSelector
}
