/*
 * Reads the casting section of a JSON config into a Casting holding one Chromecast, built from the
 * Chromecast.Builder defaults plus whichever keys are present.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.util.getOrSkipBoolean
import ag.obraria.avvplayer.util.getOrSkipString
import org.json.JSONException
import org.json.JSONObject

class CastingParser : ConfigItemParser<Casting> {

    @Throws(JSONException::class)
    override fun parse(json: JSONObject): Casting {
        // A missing casting object or chromecast object yields a Chromecast with every builder
        // default.
        val chromecast =
            json.optJSONObject("casting")?.let {
                it.optJSONObject("chromecast")?.let { chromecast ->
                    parseChromecast(chromecast)
                }
            } ?: Chromecast.Builder().build()
        return Casting(
            chromecast
        )
    }

    @Throws(JSONException::class)
    private fun parseChromecast(chromecast: JSONObject): Chromecast {
        val builder = Chromecast.Builder()
        // Each key is handed its builder setter as the target; credentialsUrl goes through the
        // builder rule that also switches the auth type.
        chromecast.apply {
            getOrSkipBoolean("enabled", builder::enabled)
            getOrSkipBoolean("forceMediaUrl", builder::forceMediaUrl)
            getOrSkipString("credentialsUrl", builder::credentialsUrl)
        }
        return builder.build()
    }
}
