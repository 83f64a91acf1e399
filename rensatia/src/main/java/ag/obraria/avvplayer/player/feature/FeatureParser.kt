/*
 * Turns a JSON config object into an AVVFeatureConfig by reading the optional premiumUrl and the
 * premiumFeatures array of names through the builder.
 */
package ag.obraria.avvplayer.player.feature

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.util.getOrSkipString
import org.json.JSONObject

class FeatureParser : ConfigItemParser<AVVFeatureConfig> {
    override fun parse(json: JSONObject): AVVFeatureConfig {
        val featuresArray = json.optJSONArray("premiumFeatures")
        val features = AVVFeatureConfig.Builder()
        json.getOrSkipString("premiumUrl") { features.url(it) }
        // A missing or non-array premiumFeatures gives no features, and the builder drops names
        // that are unknown or repeated.
        featuresArray?.let {
            repeat(it.length()) { index ->
                val type = it.getString(index)
                features.addFeature(AVVFeatureType.fromString(type))
            }
        }

        return features.build()
    }
}
