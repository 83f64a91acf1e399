package ag.obraria.avvplayer.player.chromecast.connection

import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.player.metadata.AVVDate
import ag.obraria.avvplayer.task.parser.AVVParser
import ag.obraria.avvplayer.util.convertSecondsToMilliseconds
import ag.obraria.avvplayer.util.optFloat

import org.json.JSONObject

/*
 * MessageChannelParser parses messages of the form:
 *
 * const message = {
 *      type: <'vod' | 'live'>,
 *      currentTime: <number>,  // Current live or VOD time in seconds
 *      details: {
 *          duration: <number>, // duration in seconds for VOD
 *          scheduled: <ISO8601 date> // scheduled date and time of the program as ISO8601 string
 *          distributionType: <'vod' | 'live'> // distribution type of the program
 *          liveSeekableRange {
 *             start: <number> // Start of the live window in seconds
 *             end: <number> // End of the live window end in seconds
 *          }
 *      },
 *      controls: {
 *          isProgressSliderEnabled: <boolean>, // (optional - default is true) show or hide entire slider controls (slider position and labels)
 *          timeLabelsEnabled: <boolean>, // (optional - default is true) show or hide the time labels ie. 0:01 / 0:07
 *          seekBackButtonEnabled: <boolean>, // (optional - default is true) show or hide seek back button (true)
 *          seekForwardButtonEnabled: <boolean>, // (optional - default is true) show or hide seek forward button (true)
 *          seekButtonSeconds: <number>, // (optional - default is 20 secs) number of discrete seconds to seek
 *      }
 * }
 */

internal class MessageChannelParser : AVVParser<AVVCastMediaProgress?> {

    /**
     * Returns null for malformed JSON, a missing "type" or "details", an unknown type, or a VOD
     * duration of zero or less; any exception is swallowed.
     */
    override fun parse(input: String): AVVCastMediaProgress? {
        try {
            val json = JSONObject(input)
            val type = json.getString(jsonTypeKey)
            val currentTime: Long = getMillisecondsFromJson(json, jsonCurrentTimeObjectKey)
            val details: JSONObject = json.optJSONObject(jsonDetailsKey) ?: return null
            val scheduledTime = parseDate(details)
            val controls = parseCastControls(json.optJSONObject(jsonControlsKey))

            // Type is compared case-sensitively, so "VOD" falls through to null.
            if (type == vodValue) {
                val vod = AVVStreamType.VOD
                val distributionType = parseDistributionType(details, vod)
                val duration: Long =  getMillisecondsFromJson(details, jsonDurationObjectKey)
                // A VOD without a positive duration cannot drive a progress bar, so the message is
                // dropped.
                if (duration <= 0L) return null
                return AVVCastMediaProgress(
                    duration = duration,
                    currentPosition = currentTime,
                    streamType = vod,
                    distributionType = distributionType,
                    scheduledFor = scheduledTime,
                    castControls = controls
                )
            }
            if (type == liveValue) {
                val live = AVVStreamType.LIVE
                val distributionType = parseDistributionType(details, live)
                // Older messages put start and end directly in details; newer ones nest them in
                // liveSeekableRange.
                val isNewSchema = details.has(jsonLiveSeekableRangeKey)
                // for new schema only take seekable range object
                val seekableRangeObject = if (isNewSchema) details.getJSONObject(jsonLiveSeekableRangeKey) else details

                // Missing start or end become 0, so a message without a range yields duration 0
                // rather than null.
                val start: Long = getMillisecondsFromJson(seekableRangeObject, jsonLiveStartObjectKey)
                val end: Long = getMillisecondsFromJson(seekableRangeObject, jsonLiveEndObjectKey)
                // Positions are shifted to the window: start 100 s, end 160 s, currentTime 130 s
                // gives duration 60000 and position 30000 ms.
                return AVVCastMediaProgress(
                    duration= end - start,
                    currentPosition= currentTime - start,
                    liveWindowStart= start,
                    liveWindowEnd= end,
                    streamType= live,
                    distributionType= distributionType,
                    scheduledFor= scheduledTime,
                    castControls = controls
                )
            }
        } catch (e: Throwable) {
            return null
        }
        return null
    }

    /**
     * A missing or non-object "controls" gives all defaults; note the JSON key for the slider is
     * "isProgressSliderEnabled".
     */
    private fun parseCastControls(messageJson: JSONObject?): CastControls {
        return if(messageJson != null){
            CastControls(
               seekBackButtonEnabled = messageJson.optBoolean("seekBackButtonEnabled", true),
               seekForwardButtonEnabled = messageJson.optBoolean("seekForwardButtonEnabled", true),
               seekButtonSeconds = messageJson.optInt("seekButtonSeconds", 20),
               progressSliderEnabled = messageJson.optBoolean("isProgressSliderEnabled", true),
               timeLabelsEnabled = messageJson.optBoolean("timeLabelsEnabled", true),
            )
        }else {
            CastControls()
        }
    }

    /**
     * Absent or non-numeric values read as 0; seconds may be fractional, e.g. 1.5 becomes 1500 ms
     * after conversion.
     */
    private fun getMillisecondsFromJson(jsonThatContainsStartEnd: JSONObject, name: String): Long {
        val millisecondsStartEnd = jsonThatContainsStartEnd.optFloat(name, 0.0f).convertSecondsToMilliseconds()
        return millisecondsStartEnd
    }

    /**
     * An unrecognised distributionType string falls back to the message type rather than failing.
     */
    private fun parseDistributionType(detailsJson: JSONObject, fallback: AVVStreamType): AVVStreamType {
        var result = fallback;
        if (detailsJson.has(jsonDistributionTypeKey)) {
            val distributionTypeString = detailsJson.optString(jsonDistributionTypeKey)
            val distributionType = AVVStreamType.fromString(distributionTypeString)
            result = distributionType ?: fallback
        }
        return result
    }

    /**
     * Only the key's presence is checked, so an empty or bad date string still reaches AVVDate,
     * which may throw and make the whole parse return null.
     */
    private fun parseDate(detailsJson: JSONObject): AVVDate? {
        var scheduledTime: AVVDate? = null
        if (detailsJson.has(jsonScheduledKey)) {
            val scheduledString = detailsJson.optString(jsonScheduledKey)
            scheduledTime = AVVDate(scheduledString)
        }
        return scheduledTime
    }

    companion object {
        private const val jsonTypeKey = "type"
        private const val jsonCurrentTimeObjectKey = "currentTime"
        private const val jsonDetailsKey = "details"
        private const val jsonControlsKey = "controls"
        private const val jsonDurationObjectKey = "duration"
        private const val jsonLiveSeekableRangeKey = "liveSeekableRange"
        private const val jsonLiveStartObjectKey = "start"
        private const val jsonLiveEndObjectKey = "end"
        private const val jsonDistributionTypeKey = "distributionType"
        private const val jsonScheduledKey = "scheduled"
        private const val vodValue = "vod"
        private const val liveValue = "live"
    }
}
