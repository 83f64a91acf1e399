/*
 * Reads caption settings from a JSON config. A "captions" object with a "url" array is used as is.
 * Otherwise the "enableEmbeddedCC" or "enableAutomaticCC" flags switch on CEA-608 captions.
 */
package ag.obraria.avvplayer.player.tracks.captions

import ag.obraria.avvplayer.config.ConfigItemParser
import org.json.JSONArray
import org.json.JSONObject

class CaptionsParser : ConfigItemParser<AVVCaptions> {

    override fun parse(json: JSONObject): AVVCaptions {
        val builder = AVVCaptions.Builder()
        val captions = json.optJSONObject("captions")

        if (captions != null) {
            // optBoolean yields false when "enabled" is missing or not a boolean.
            builder.enabled(captions.optBoolean("enabled"))
            builder.type(captions.optString("type"))
            val url: JSONArray? = captions.optJSONArray("url")
            if (url != null) {
                for (i in 0 until url.length()) {
                    // The cast throws ClassCastException if an array element is not a JSON object.
                    val uObj = url.get(i) as JSONObject
                    val language = uObj.optString("language")
                    val label = uObj.optString("label")
                    val url = uObj.optString("url")
                    builder.addCaption(language, label, url)
                }

                // Returns early only when a "url" array exists; a "captions" object without one
                // falls through to the CC flags below.
                return builder.build()
            }
        }

        val enableEmbeddedCC = json.optBoolean("enableEmbeddedCC", false)
        val enableAutomaticCC = json.optBoolean("enableAutomaticCC", false)

        if (enableEmbeddedCC || enableAutomaticCC) {
            // This overrides any enabled flag or type already set from a "captions" object that
            // had no "url" array.
            builder.enabled(true).type(AVVCaptionType.CEA_608)
        }

        return builder.build()
    }
}
