/*
 * Reads the "analytics" array from the config JSON into an AVVAnalytics, keyed by each entry's
 * "handler" string.
 */
package ag.obraria.avvplayer.player.analytics

import ag.obraria.avvplayer.config.ConfigItemParser

import org.json.JSONArray
import org.json.JSONObject

class AVVAnalyticsParser : ConfigItemParser<AVVAnalytics> {

    override fun parse(json: JSONObject): AVVAnalytics {
        // A missing key or a non-array value gives null, which yields an object with no handlers.
        val handlerArray: JSONArray? = json.optJSONArray("analytics")
        return parseArray(handlerArray)
    }

    private fun parseArray(handlerArray: JSONArray?): AVVAnalytics {
        val builder = AVVAnalytics.Builder()
        handlerArray?.let { seenArray ->
            for (i in 0 until seenArray.length()) {
                val analyticsHandler = seenArray.optJSONObject(i)
                // Entries that are not JSON objects are skipped.
                analyticsHandler?.let {
                    // An entry without "handler" is still stored, under optString's default value.
                    val type = analyticsHandler.optString("handler")
                    builder.addHandler(type, analyticsHandler)
                }
            }
        }
        // The enabled flag is never set here, so it keeps the Builder default of false.
        return builder.build()
    }
}
