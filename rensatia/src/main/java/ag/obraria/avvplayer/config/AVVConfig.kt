package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.player.advertisement.AVVAdvertisementConfiguration
import ag.obraria.avvplayer.player.analytics.AVVAnalytics
import ag.obraria.avvplayer.player.chromecast.Casting
import ag.obraria.avvplayer.player.controls.DVR
import ag.obraria.avvplayer.player.controls.TimeSkip
import ag.obraria.avvplayer.player.customMessage.CustomUserMessages
import ag.obraria.avvplayer.player.drm.AVVDrmData
import ag.obraria.avvplayer.player.endscreen.AVVEndScreen
import ag.obraria.avvplayer.player.feature.AVVFeatureConfig
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeat
import ag.obraria.avvplayer.player.metadata.AVVContentInfo
import ag.obraria.avvplayer.player.metadata.AVVStreamMetaData
import ag.obraria.avvplayer.player.playbackoptions.AVVPlaybackOptions
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.tracks.captions.AVVCaptions
import ag.obraria.avvplayer.player.tracks.quality.AVVQuality
import ag.obraria.avvplayer.player.watermark.AVVWaterMark
import ag.obraria.avvplayer.streamurlproviding.StreamUrlProviderInfo

import io.reactivex.rxjava3.core.Single

import java.util.HashMap

import org.json.JSONObject

/**
 * AVVConfig is the rich config object which should be used to configure the [AVVPlayer]
 */
class AVVConfig private constructor(
    val videoId: Int,
    val streamUrlProviderInfo: StreamUrlProviderInfo,
    skin: Skin,
    timeSkip: TimeSkip,
    dvr: DVR,
    streamMetaData: AVVStreamMetaData,
    contentInformation: AVVContentInfo,
    quality: AVVQuality,
    heartbeat: AVVHeartbeat,
    casting: Casting,
    advertisement: AVVAdvertisementConfiguration,
    endScreen: AVVEndScreen,
    drmData: AVVDrmData,
    analytics: AVVAnalytics,
    featureConfig: AVVFeatureConfig,
    customUserMessages: CustomUserMessages,
    captions: AVVCaptions,
    watermark: AVVWaterMark,
    playbackOptions: AVVPlaybackOptions,
) : AVVPlayerConfigConvertible {

    /** DVR configuration. */
    var dvr: DVR = dvr

    /** Time skip configuration. */
    var timeSkip: TimeSkip = timeSkip

    /** Stream metadata. */
    var streamMetaData: AVVStreamMetaData = streamMetaData

    /** Content information. */
    var contentInformation: AVVContentInfo = contentInformation

    /** Quality selection configuration. */
    var quality: AVVQuality = quality

    /** Heartbeat configuration (session ping). */
    var heartbeat: AVVHeartbeat = heartbeat

    /** Casting configuration. */
    var casting: Casting = casting

    /** Ad configuration. */
    var advertisement: AVVAdvertisementConfiguration = advertisement

    /** Post-play end screen configuration. */
    var endScreen: AVVEndScreen = endScreen

    /** DRM configuration. */
    var drmData: AVVDrmData = drmData

    /** Analytics configuration. */
    var analytics: AVVAnalytics = analytics

    /** Feature configuration. */
    var featureConfig: AVVFeatureConfig = featureConfig

    /** Custom user messages and display rules. */
    var customUserMessages: CustomUserMessages = customUserMessages

    /** Caption configuration. */
    var captions: AVVCaptions = captions

    /** Watermark configuration. */
    var watermark: AVVWaterMark = watermark

    /** Additional playback options. */
    var playbackOptions: AVVPlaybackOptions = playbackOptions

    /** UI skin configuration. */
    var skin: Skin = skin

    /** Raw config JSON. */
    var rawConfig: JSONObject? = null

    /**
     * Built during construction from the initial values, so later reassignment of dvr, quality,
     * casting or advertisement is not reflected in this list.
     */
    val featureItems: List<AVVConfigFeatureItem<*>> =
        arrayListOf(this.dvr, this.quality, this.casting, this.advertisement)

    /**
     * Already a finished config, so it emits itself unchanged; each subscription succeeds with the
     * same instance, not a copy.
     */
    override fun asPlayerConfig(): Single<AVVConfig> {
        return Single.create {
            it.onSuccess(this)
        }
    }

    /**
     * Being a data class, equality and copy only cover videoId and streamType, not the configured
     * parts set afterwards.
     */
    data class Builder(private val videoId: Int, private val streamType: AVVStreamType) {

        /**
         * Defaults to the "Base" provider with an empty stream url, so build() succeeds even if no
         * stream source is ever set.
         */
        private var streamUrlProviderInfo = baseStreamUrlProviderWithEmptyStream()
        private var skin = Skin.Builder().build()
        private var timeSkip = TimeSkip.Builder().build()
        private var dvr = DVR.Builder().build()
        /**
         * Stream type from the constructor seeds both the metadata and the playback options
         * defaults, keeping them consistent unless replaced.
         */
        private var streamMetaData = AVVStreamMetaData.Builder(streamType).build()
        private var contentInformation = AVVContentInfo.Builder().build()
        private var quality = AVVQuality.Builder().build()
        private var heartbeat = AVVHeartbeat.Builder().build()
        /**
         * Constructed directly rather than through a builder, unlike the other defaults.
         */
        private var casting = Casting()
        private var advertisement = AVVAdvertisementConfiguration.Builder().build()
        private var endScreen = AVVEndScreen.Builder().build()
        private var drmData = AVVDrmData.Builder().build()
        private var analytics = AVVAnalytics.Builder().build()
        private var features = AVVFeatureConfig.Builder().build()
        private var customUserMessages = CustomUserMessages.Builder().build()
        private var captions = AVVCaptions.Builder().build()
        private var watermark = AVVWaterMark.Builder().build()
        private var playbackOptions = AVVPlaybackOptions.Builder(streamType).build()

        /**
         * Set the provider data to get the stream access url from StreamAccess
         * @param streamAccessUrl the url from which the stream url can be fetched
         */
        fun streamAccess(streamAccessUrl: String): Builder {
            // Only the HLS-style key is set here; any previously set dash url is dropped because
            // the whole provider info is replaced.
            val params = HashMap<String, String>()
            params["streamAccessUrl"] = streamAccessUrl

            // The identifier string selects the provider; it must match the name the url provider
            // lookup expects.
            streamUrlProviderInfo = StreamUrlProviderInfo(
                identifier = "StreamAccess",
                buildParams = params,
            )
            return this
        }

        /**
         * Set the provider data to get the stream access url from StreamAccess
         * @param streamAccessUrl the url from which the stream url can be fetched
         * @param streamAccessUrlDash the url from which the dash stream url can be fetched
         */
        fun streamAccess(streamAccessUrl: String, streamAccessUrlDash: String): Builder {
            // Both urls travel in one params map under fixed keys the StreamAccess provider reads.
            val params = HashMap<String, String>()
            params["streamAccessUrl"] = streamAccessUrl
            params["streamAccessUrlDash"] = streamAccessUrlDash

            streamUrlProviderInfo = StreamUrlProviderInfo(
                identifier = "StreamAccess",
                buildParams = params,
            )
            return this
        }

        private fun baseStreamUrlProviderWithEmptyStream(): StreamUrlProviderInfo {
            val params = HashMap<String, String>()
            // Key matches the one streamUrl() writes, so the Base provider always finds a
            // streamUrl entry.
            params["streamUrl"] = ""
            return StreamUrlProviderInfo(
                identifier = "Base",
                buildParams = params,
            )
        }

        /**
         * Sets the stream url for playback
         * @param streamUrl the url to play
         */
        fun streamUrl(streamUrl: String): Builder {
            val params = HashMap<String, String>()
            params["streamUrl"] = streamUrl

            // Replaces any stream access setup; the last stream source call on the builder wins.
            streamUrlProviderInfo = StreamUrlProviderInfo(
                identifier = "Base",
                buildParams = params,
            )

            return this
        }

        /**
         * Sets the stream url provider by data
         */
        fun streamUrlProvider(streamUrlProviderInfo: StreamUrlProviderInfo): Builder {
            // Accepts any identifier and params as given, bypassing the fixed keys the convenience
            // setters write.
            this.streamUrlProviderInfo = streamUrlProviderInfo
            return this
        }

        /**
         * Sets the quality config
         * @param quality the configuration
         */
        fun quality(quality: AVVQuality): Builder {
            this.quality = quality
            return this
        }

        /**
         * Sets the advertisements config
         * @param advertisement the configuration
         */
        fun advertisement(advertisement: AVVAdvertisementConfiguration): Builder {
            this.advertisement = advertisement
            return this
        }

        /**
         * Sets the analytics config
         * @param analytics the configuration
         */
        fun analytics(analytics: AVVAnalytics): Builder {
            this.analytics = analytics
            return this
        }

        /**
         * Sets a custom skin for the player
         * @param skin the skin
         */
        fun skin(skin: Skin): Builder {
            this.skin = skin
            return this
        }

        /**
         * Sets the seek jumps config
         * @param timeSkip the configuration
         */
        fun timeSkip(timeSkip: TimeSkip): Builder {
            this.timeSkip = timeSkip
            return this
        }

        /**
         * Sets the DVR config
         * @param dvr the configuration
         */
        fun dvr(dvr: DVR): Builder {
            this.dvr = dvr
            return this
        }

        /**
         * Sets the stream meta data
         * @param info the data
         */
        fun streamMetaData(info: AVVStreamMetaData): Builder {
            streamMetaData = info
            return this
        }

        /**
         * Sets the stream content info
         * @param info the data
         */
        fun metaInfo(info: AVVContentInfo): Builder {
            contentInformation = info
            return this
        }

        /**
         * Sets the heartbeat config
         * @param heartbeat the configuration
         */
        fun heartbeat(heartbeat: AVVHeartbeat): Builder {
            this.heartbeat = heartbeat
            return this
        }

        /**
         * Sets the casting config
         */
        fun casting(casting: Casting): Builder {
            this.casting = casting
            return this
        }

        /**
         * Sets the drm config
         */
        fun drm(drmData: AVVDrmData): Builder {
            this.drmData = drmData
            return this
        }

        /**
         * Sets the feature config
         */
        fun features(features: AVVFeatureConfig): Builder {
            this.features = features
            return this
        }

        /**
         * Sets the end screen config
         */
        fun endScreen(endScreen: AVVEndScreen): Builder {
            this.endScreen = endScreen
            return this
        }

        /**
         * Sets the custom user messages
         */
        fun customUserMessages(messages: CustomUserMessages): Builder {
            this.customUserMessages = messages
            return this
        }

        /**
         * Sets the custom captions
         */
        fun captions(captions: AVVCaptions): Builder {
            this.captions = captions
            return this
        }

        /**
         * Sets the watermark
         */
        fun watermark(watermark: AVVWaterMark): Builder {
            this.watermark = watermark
            return this
        }

        /**
         * Sets playback options
         */
        fun playbackOptions(playbackOptions: AVVPlaybackOptions): Builder {
            this.playbackOptions = playbackOptions
            return this
        }

        /**
         * builds a config object to configure an [AVVPlayer]
         */
        fun build(): AVVConfig {
            // Each call creates a new config from the current builder state; the part objects
            // themselves are shared, not copied.
            return AVVConfig(
                videoId = videoId,
                streamUrlProviderInfo = streamUrlProviderInfo,
                skin = skin,
                timeSkip = timeSkip,
                dvr = dvr,
                streamMetaData = streamMetaData,
                contentInformation = contentInformation,
                quality = quality,
                heartbeat = heartbeat,
                casting = casting,
                advertisement = advertisement,
                endScreen = endScreen,
                drmData = drmData,
                analytics = analytics,
                featureConfig = features,
                customUserMessages = customUserMessages,
                captions = captions,
                watermark = watermark,
                playbackOptions = playbackOptions,
            )
        }
    }
}
