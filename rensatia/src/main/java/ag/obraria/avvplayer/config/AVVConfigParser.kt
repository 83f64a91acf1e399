/*
 * Turns JSON config text into an AVVConfig. The string entry point parses the text to a JSONObject
 * and hands it to the private overload. That overload picks LIVE or VOD and starts an
 * AVVConfig.Builder with the video id. It then passes the same root object to a fresh section
 * parser for each part of the config and feeds each result into the builder. The built config
 * keeps the root object as its raw form.
 */
package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.player.advertisement.AVVAdvertisementConfigurationParser
import ag.obraria.avvplayer.player.analytics.AVVAnalyticsParser
import ag.obraria.avvplayer.player.chromecast.CastingParser
import ag.obraria.avvplayer.player.controls.DvrParser
import ag.obraria.avvplayer.player.controls.TimeSkipParser
import ag.obraria.avvplayer.player.customMessage.CustomUserMessageParser
import ag.obraria.avvplayer.player.drm.AVVDrmConfigParser
import ag.obraria.avvplayer.player.endscreen.AVVEndscreenConfigParser
import ag.obraria.avvplayer.player.feature.FeatureParser
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.mediasession.heartbeat.AVVHeartbeatConfigParser
import ag.obraria.avvplayer.player.metadata.AVVStreamMetaDataConfigParser
import ag.obraria.avvplayer.player.metadata.ContentInfoParser
import ag.obraria.avvplayer.player.playbackoptions.AVVPlaybackOptionsConfigParser
import ag.obraria.avvplayer.player.skin.SkinParser
import ag.obraria.avvplayer.player.tracks.captions.CaptionsParser
import ag.obraria.avvplayer.player.tracks.quality.AVVQualityParser
import ag.obraria.avvplayer.player.watermark.AVVWatermarkConfigParser
import ag.obraria.avvplayer.streamurlproviding.StreamUrlProviderParser
import ag.obraria.avvplayer.task.parser.AVVParser
import ag.obraria.avvplayer.util.AVVLog

import org.json.JSONException
import org.json.JSONObject

/**
 * Contains the logic to create an [AVVConfig] instance from a String or JSONObject
 */
internal class AVVConfigParser : AVVParser<AVVConfig> {

    /**
     * @param input: String containing the config json object
     * @return AVV config object
     */
    @Throws(JSONException::class)
    override fun parse(input: String): AVVConfig {
        // JSONObject throws JSONException for text that is not a JSON object, and that exception
        // reaches the caller unchanged.
        return parse(JSONObject(input))
    }

    private fun parse(json: JSONObject): AVVConfig {
        // A missing flag is only logged; parsing goes on, and the stream is then treated as VOD.
        if (!json.has("isLivestream")) AVVLog.e("AVVConfig" ,"isLiveStream not defined in Config")

        // optBoolean yields false for a missing or non-boolean value, so only an explicit true
        // gives LIVE.
        val mediaType :AVVStreamType = if (json.optBoolean("isLivestream")) AVVStreamType.LIVE else AVVStreamType.VOD

        // optInt yields 0 when videoid is absent or not numeric. Every section parser reads from
        // the root object rather than from a sub-object, so each one picks out its own keys.
        val builder = AVVConfig.Builder(json.optInt("videoid") ,mediaType).streamUrlProvider(StreamUrlProviderParser().parse(json))
                .skin(SkinParser().parse(json))
                .streamMetaData(AVVStreamMetaDataConfigParser().parse(json))
                .timeSkip(TimeSkipParser().parse(json))
                .dvr(DvrParser().parse(json))
                .metaInfo(ContentInfoParser().parse(json))
                .casting(CastingParser().parse(json))
                .heartbeat(AVVHeartbeatConfigParser().parse(json))
                .quality(AVVQualityParser().parse(json))
                .advertisement(AVVAdvertisementConfigurationParser().parse(json))
                .drm(AVVDrmConfigParser().parse(json))
                .analytics(AVVAnalyticsParser().parse(json))
                .features(FeatureParser().parse(json))
                .endScreen(AVVEndscreenConfigParser().parse(json))
                .customUserMessages(CustomUserMessageParser().parse(json))
                .captions(CaptionsParser().parse(json))
                .watermark(AVVWatermarkConfigParser().parse(json))
                .playbackOptions(AVVPlaybackOptionsConfigParser().parse(json))

        // rawConfig is set after build and holds the same JSONObject that every section parser
        // read.
        return builder.build().apply { rawConfig = json }
    }
}
