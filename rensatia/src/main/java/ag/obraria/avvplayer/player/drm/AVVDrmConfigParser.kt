/*
 * Turns the optional drmData JSON object into AVVDrmData by passing the enabled flag, the provider
 * name and licence URLs from licenseType to a Builder; any value that is absent keeps the
 * Builder's default.
 */
package ag.obraria.avvplayer.player.drm

import ag.obraria.avvplayer.config.ConfigItemParser
import org.json.JSONObject

class AVVDrmConfigParser : ConfigItemParser<AVVDrmData> {

    override fun parse(json: JSONObject): AVVDrmData {
        val builder = AVVDrmData.Builder()

        json.optJSONObject("drmData")?.let { obj ->
            if (obj.has("enabled")) {
                builder.enabled(obj.optBoolean("enabled"))
            }

            // optString returns an empty string when provider is missing, which replaces the
            // Builder's default provider.
            val defaultProvider = obj.optString("provider")
            builder.provider(defaultProvider)

            val widevineUrl = obj.getLicenceObject("widevine").parseDrmLicence()
            val playReadyUrl = obj.getLicenceObject("playready").parseDrmLicence()

            widevineUrl?.let { builder.addLicence(DrmType.WIDEWINE, it) }
            playReadyUrl?.let { builder.addLicence(DrmType.PLAYREADY, it) }
        }

        return builder.build()
    }

    private fun JSONObject.getLicenceObject(licence: String): JSONObject? {
        return optJSONObject("licenseType")?.optJSONObject(licence)
    }

    /**
     * Returns null only when the licence object is missing; an object without a URL gives an empty
     * string.
     */
    private fun JSONObject?.parseDrmLicence(): String? {
        return this?.run {
            optString("licenseAcquisitionUrl")
        }
    }
}
