/*
 * Builds quality settings from a config's "quality" object. Missing keys leave the builder
 * defaults: disabled, no cap and no labels.
 */
package ag.obraria.avvplayer.player.tracks.quality

import ag.obraria.avvplayer.config.ConfigItemParser
import org.json.JSONObject

class AVVQualityParser : ConfigItemParser<AVVQuality> {

    override fun parse(json: JSONObject): AVVQuality {
        val quality = json.optJSONObject("quality")
        val builder = AVVQuality.Builder()

        if (quality != null) {
            if (quality.has("enabled")) {
                builder.enabled(quality.optBoolean("enabled"))
            }

            if (quality.has("maxBitrate")) {
                // The value is taken as kbps. optInt gives 0 for a non-numeric value, and
                // adaptToAccessType later treats 0 as no cap.
                builder.maxBitrate(quality.optInt("maxBitrate"), BitrateUnit.KBPS)
            }

            val labels = quality.optJSONArray("labels")

            if (labels != null) {
                for (i in 0 until labels.length()) {
                    // getJSONObject throws JSONException if an element is not an object.
                    val label = labels.getJSONObject(i)
                    val name = label.optString("label", "default")

                    // Entries without "bitrate" are skipped, not given a default.
                    if (label.has("bitrate")) {
                        builder.addQualityLabel(name, label.optInt("bitrate"), BitrateUnit.KBPS)
                    }
                }
            }
        }

        return builder.build()
    }
}
