/*
 * Turns the "watermark" object of a JSON config into an AVVWaterMark. A null input or a missing
 * "watermark" object yields the Builder defaults.
 */
package ag.obraria.avvplayer.player.watermark

import org.json.JSONObject

class AVVWatermarkConfigParser {

    fun parse(jsonObject: JSONObject?): AVVWaterMark {
        val watermarkBuilder = AVVWaterMark.Builder()
        // Missing keys inside the object also fall back: optBoolean gives false and optString
        // gives an empty string, so the position becomes BottomRight.
        return jsonObject?.optJSONObject("watermark")?.run {
            watermarkBuilder
                .enabled(optBoolean("enabled"))
                .imageUrl(optString("url"))
                .position(AVVWaterMark.Position.fromString(optString("position")))
                .build()
        } ?: watermarkBuilder.build()
    }
}
