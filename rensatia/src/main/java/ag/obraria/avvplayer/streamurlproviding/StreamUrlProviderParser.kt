/*
 * Reads which stream URL provider to use from a JSON config. When a "streamUrlProviderInfo" object
 * is present, its provider class name and data map are used. Otherwise the type is "Base", with
 * the top-level "streamUrl" as its only data.
 */
package ag.obraria.avvplayer.streamurlproviding

import ag.obraria.avvplayer.config.ConfigItemParser

import org.json.JSONObject

class StreamUrlProviderParser: ConfigItemParser<StreamUrlProviderInfo> {

    override fun parse(json: JSONObject): StreamUrlProviderInfo {
        val streamUrl = json.optString("streamUrl")

        json.optJSONObject("streamUrlProviderInfo")?.let {
            // getString throws JSONException if providerClass is missing, while a missing data
            // object gives an empty map.
            return StreamUrlProviderInfo(it.getString("providerClass"), HashMap((it.optJSONObject("data") ?: JSONObject()).toMap()))
        } ?: run {
            return StreamUrlProviderInfo("Base", HashMap<String, Any>().apply { this["streamUrl"] = streamUrl} )
        }
    }

    private fun JSONObject.toMap(): Map<String, Any> = HashMap<String, Any>().apply {
        this@toMap.keys().forEach {
            // Nested values stay JSONObject or JSONArray instances rather than becoming maps.
            this[it] = this@toMap[it]
        }
    }
}
