/*
 * Builds a DVR config from JSON and reads only allowDVR. dvrSeconds always keeps the Builder
 * default, and allowDvr stays true unless the key supplies a value.
 */
package ag.obraria.avvplayer.player.controls

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.util.getOrSkipBoolean

import org.json.JSONObject

class DvrParser : ConfigItemParser<DVR> {
    override fun parse(json: JSONObject): DVR {
        val builder = DVR.Builder()
        json.getOrSkipBoolean("allowDVR") {
            builder.allowDvr(it)
        }
        return builder.build()
    }
}
