/*
 * Contract for parsers that build one config item from JSON.
 */
package ag.obraria.avvplayer.config

import org.json.JSONException
import org.json.JSONObject

interface ConfigItemParser<out OUT: AVVConfigItem<OUT>> {
    @Throws(JSONException::class)
    fun parse(json: JSONObject) :OUT
}
