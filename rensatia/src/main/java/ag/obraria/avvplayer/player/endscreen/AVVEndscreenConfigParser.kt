/*
 * Reads the optional "endscreen" object from the config JSON into an AVVEndScreen through its
 * Builder. Missing keys keep the Builder defaults, and a missing "endscreen" object yields a
 * default, disabled end screen.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.player.endscreen.relatedvideo.AVVRelatedVideoConfigParser

import org.json.JSONException
import org.json.JSONObject

class AVVEndscreenConfigParser : ConfigItemParser<AVVEndScreen> {

    private val endScreen = "endscreen"
    private val enabled = "enabled"
    private val countdown = "countdown"
    private val countdownTime = "countdownTime"
    private val template = "template"
    private val related = "related"

    /**
     * A key that is present but has the wrong type makes getJSONObject, getBoolean or getInt throw
     * JSONException, which reaches the caller.
     */
    @Throws(JSONException::class)
    override fun parse(json: JSONObject): AVVEndScreen {
        val builder = AVVEndScreen.Builder()
        if (json.has(endScreen)) {
            val endscreenJson = json.getJSONObject(endScreen)
            if (endscreenJson.has(enabled)) {
                builder.enabled(endscreenJson.getBoolean(enabled))
            }
            if (endscreenJson.has(countdown)) {
                builder.countdown(endscreenJson.getBoolean(countdown))
            }
            if (endscreenJson.has(countdownTime)) {
                // The value is in seconds; EndScreenFlow multiplies it by 1000.
                builder.countdownSeconds(endscreenJson.getInt(countdownTime))
            }
            if (endscreenJson.has(template)) {
                builder.template(endscreenJson.getInt(template))
            }
            // optJSONArray gives null when "related" is absent or not an array, so that case adds
            // nothing. Non-object entries are skipped and order is kept, so the first object
            // becomes the next video.
            endscreenJson.optJSONArray(related)?.let { relatedArray ->
                for (i in 0 until relatedArray.length()) {
                    (relatedArray[i] as? JSONObject)?.let { relatedVideoJson ->
                        builder.addRelatedVideo(AVVRelatedVideoConfigParser().parse(relatedVideoJson))
                    }
                }
            }
        }
        return builder.build()
    }
}
