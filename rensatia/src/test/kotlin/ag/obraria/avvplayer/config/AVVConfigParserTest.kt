/*
 * Checks that AVVConfigParser maps backend player-settings JSON onto an AVVConfig, and how later
 * steps change that config. Each test parses a JSON string. The feature test runs ConfigAdaptation
 * with and without an app callback granting access. The validation tests run ConfigValidation with
 * an adapter that reports whether a cast receiver id exists.
 */
package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.player.error.AVVError
import ag.obraria.avvplayer.player.feature.AVVFeatureConfig
import ag.obraria.avvplayer.player.feature.AVVFeatureType
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.metadata.StreamStatus
import ag.obraria.avvplayer.player.playbackoptions.PlayPositionType
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.json.JSONException
import org.junit.Test

/** The player-settings JSON as the OTT backend serves it, turned into an AVVConfig and checked. */
class AVVConfigParserTest {

    /**
     * A complete live-stream payload with DRM, ads and the end screen switched off; the first test
     * reads it field by field.
     */
    private val liveSettings = """
        {
          "videoid": 1641153,
          "isLivestream": true,
          "streamUrl": "https://cdn.example/live/court1.m3u8",
          "title": "Court 1 live",
          "image": "https://img.example/court1.jpg",
          "date": "2026-12-14T15:00:00+0000",
          "isLive": true,
          "isDelivered": false,
          "distributionType": "live",
          "autoplay": true,
          "drmData": {"enabled": false},
          "advertisement": {"enabled": false},
          "endscreen": {"enabled": false, "related": []}
        }
    """.trimIndent()

    @Test
    fun `player settings of a live stream`() {
        val config = AVVConfigParser().parse(liveSettings)

        assertEquals(1641153, config.videoId)
        // isLivestream true sets the stream type, and distributionType "live" sets the
        // distribution type, both to LIVE.
        assertEquals(AVVStreamType.LIVE, config.streamMetaData.streamType)
        assertEquals(AVVStreamType.LIVE, config.streamMetaData.distributionType)
        // isLive true with isDelivered false is expected to give status LIVE.
        assertEquals(StreamStatus.LIVE, config.streamMetaData.status)
        assertEquals("Court 1 live", config.streamMetaData.title)
        // A plain streamUrl is expected to go to the "Base" provider, stored under the streamUrl
        // key.
        assertEquals("Base", config.streamUrlProviderInfo.providerClass)
        assertEquals("https://cdn.example/live/court1.m3u8", config.streamUrlProviderInfo.data["streamUrl"])
        assertEquals(PlayPositionType.LIVE, config.playbackOptions.playPosition.type)
        assertTrue(config.playbackOptions.autoPlay)
        assertFalse(config.endScreen.enabled)
        // With DRM disabled, no licence is set.
        assertNull(config.drmData.drmLicence)
        // The parsed JSON is kept as rawConfig, so its fields can still be read directly.
        assertEquals(1641153, config.rawConfig?.getInt("videoid"))
    }

    @Test
    fun `a config without isLivestream is a VOD starting at the desired second`() {
        val config = AVVConfigParser().parse(
            """{"videoid": 7, "streamUrl": "https://cdn.example/vod/7.m3u8", "desiredStartTime": 90,
               "isLive": false, "isDelivered": true}"""
        )

        assertEquals(AVVStreamType.VOD, config.streamMetaData.streamType)
        // isLive false with isDelivered true is expected to give status POST.
        assertEquals(StreamStatus.POST, config.streamMetaData.status)
        assertEquals(PlayPositionType.ABSOLUTE_POSITION_MS, config.playbackOptions.playPosition.type)
        // desiredStartTime is in seconds: 90 becomes an absolute position of 90,000 ms.
        assertEquals(90_000L, config.playbackOptions.playPosition.value)
    }

    @Test
    fun `malformed settings are rejected`() {
        // A truncated object makes the parser throw JSONException rather than return a partial
        // config.
        assertFailsWith<JSONException> { AVVConfigParser().parse("{\"videoid\": 1,") }
    }

    @Test
    fun `premium features stay locked until the app grants them`() {
        val settings = """
            {"videoid": 3, "isLivestream": true, "streamUrl": "https://cdn.example/3.m3u8",
             "allowDVR": true, "quality": {"enabled": true, "maxBitrate": 2500},
             "premiumFeatures": ["dvr", "hd", "unknown-feature"]}
        """.trimIndent()

        // Without a callback, every listed premium feature stays locked. unknown-feature is
        // dropped, DVR is off although allowDVR is true, and maxBitrate 2500 comes out as
        // 2,500,000.
        val locked = ConfigAdaptation(AVVConfigParser().parse(settings)).adaptConfigFeatureItemsToAccessRights()
        assertEquals(listOf(AVVFeatureType.DVR, AVVFeatureType.HD), locked.featureConfig.features.map { it.type })
        assertFalse(locked.dvr.allowDvr)
        assertEquals(2_500_000, locked.quality.maxBitrate)

        val adaptation = ConfigAdaptation(AVVConfigParser().parse(settings))
        // adaptTo lets the app's callback grant features before access rights are applied; here it
        // grants DVR and HD.
        adaptation.adaptTo(object : AVVConfigAdaptationCallback() {
            override fun changeFeatureAccess(featureConfig: AVVFeatureConfig) {
                featureConfig.grantAccess(AVVFeatureType.DVR)
                featureConfig.grantAccess(AVVFeatureType.HD)
            }
        })
        val granted = adaptation.adaptConfigFeatureItemsToAccessRights()
        assertTrue(granted.dvr.allowDvr)
        // Once HD is granted, the bitrate cap becomes Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, granted.quality.maxBitrate)
    }

    @Test
    fun `validation switches casting off without a receiver id and keeps the rest`() {
        val config = AVVConfigParser().parse(
            """{"videoid": 4, "streamUrl": "https://cdn.example/4.m3u8",
               "casting": {"chromecast": {"enabled": true, "forceMediaUrl": false}},
               "premiumFeatures": ["casting"]}"""
        )

        // Validation changes the config in place, so the same object is checked afterwards.
        ConfigValidation(config).validate(object : ConfigValidationAdapter {
            override fun hasCastReceiverId() = false
        })

        assertFalse(config.casting.chromecast.enabled)
        // Switching casting off also removes the casting entry from the feature list.
        assertTrue(config.featureConfig.features.none { it.type == AVVFeatureType.CASTING })
        // Without a config url the receiver can only be given the media url.
        assertTrue(config.casting.chromecast.forceMediaUrl)
    }

    @Test
    fun `validation disables a heartbeat whose urls are invalid`() {
        val config = AVVConfigParser().parse(
            """{"videoid": 5, "streamUrl": "https://cdn.example/5.m3u8",
               "heartbeat": {"enabled": true, "time": 30, "url": "not a url", "initializeUrl": "https://hb.example/init"}}"""
        )
        // Before validation the heartbeat is on, and its time of 30 is read as 30,000 ms.
        assertTrue(config.heartbeat.enabled)
        assertEquals(30_000L, config.heartbeat.validationIntervalMs)

        ConfigValidation(config).validate(object : ConfigValidationAdapter {
            override fun hasCastReceiverId() = true
        })

        // The url "not a url" fails validation, which turns the heartbeat off instead of throwing.
        assertFalse(config.heartbeat.enabled)
    }

    @Test
    fun `an enabled DRM without a valid licence url fails as config error 101`() {
        val config = AVVConfigParser().parse(
            """{"videoid": 6, "streamUrl": "https://cdn.example/6.mpd",
               "drmData": {"enabled": true, "provider": "buy",
                           "licenseType": {"widevine": {"licenseAcquisitionUrl": "::no licence::"}}}}"""
        )

        // A DRM licence url that cannot be used is a hard failure: validate throws an AVVError
        // instead of switching DRM off.
        val error = assertFailsWith<AVVError> {
            ConfigValidation(config).validate(object : ConfigValidationAdapter {
                override fun hasCastReceiverId() = true
            })
        }
        // The error carries the ConfigError code as its internal code, with a fixed technical
        // text.
        assertEquals(AVVError.Type.ConfigError.errorCode, error.internalErrorCode)
        assertEquals("DRM Licence Url is empty or invalid", error.technicalDescription)
    }
}
