/*
 * Turns a player JSON config into AVVPlaybackOptions. The isLivestream flag picks the stream type,
 * which decides whether desiredStartTime or the trackProgress start date is applied. Missing keys
 * fall back to org.json defaults, so an empty object yields a VOD that starts at zero without
 * autoplay.
 */
package ag.obraria.avvplayer.player.playbackoptions

import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.util.optBooleanCompat
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class AVVPlaybackOptionsConfigParser {

    fun parse(
        rootJson: JSONObject
    ): AVVPlaybackOptions {


        val streamType =
            if ( rootJson.optBoolean("isLivestream")) {
                AVVStreamType.LIVE
            } else {
                AVVStreamType.VOD
            }

        val builder = AVVPlaybackOptions.Builder(streamType)
            .autoPlay(rootJson.optBoolean("autoplay"))

        if (streamType == AVVStreamType.VOD) {

            // The value is read in seconds, so 90 becomes 90000 ms. A value of 0 or below starts
            // from zero.
            val startPosition = rootJson.optInt("desiredStartTime", 0)

            builder.playPosition(
                PlayPosition.absolute(
                    startPosition.toLong(),
                    TimeUnit.SECONDS
                )
            )
        }
        // Without a trackProgress object, both progress flags and the start date keep their
        // builder defaults.
        rootJson.optJSONObject("trackProgress")?.let {
            builder.trackProgressEnabled(
                it.optBoolean("enabled")
            )

            // The flag is inverted: a config that does not resume automatically turns on the
            // resume choice.
            builder.resumeOptionSelectionEnabled(
                !it.optBooleanCompat("autoResume")
            )

            val streamStartDate = it.optString("streamStartDateTime")

            //Start date only required for LIVE streams
            if (streamType == AVVStreamType.LIVE) {
                builder.liveStreamStartDate(streamStartDate)
            }
        }
        return builder.build()
    }
}
