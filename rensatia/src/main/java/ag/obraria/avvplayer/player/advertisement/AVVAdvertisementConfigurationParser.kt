/*
 * Turns the player's JSON configuration into an AVVAdvertisementConfiguration by reading the
 * advertisement object into a Builder. Scalar settings go to the builder first. Then the prerolls,
 * invideos and postrolls arrays fill the default schedule, and the same arrays inside a nested
 * premium object fill the premium schedule. Each array entry goes through AVVAdvertisementParser,
 * and only the entries it accepts reach the builder.
 */
package ag.obraria.avvplayer.player.advertisement

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.util.getOrSkipBoolean
import ag.obraria.avvplayer.util.getOrSkipInt
import ag.obraria.avvplayer.util.getOrSkipString
import ag.obraria.avvplayer.util.optBooleanCompat

import org.json.JSONObject

class AVVAdvertisementConfigurationParser : ConfigItemParser<AVVAdvertisementConfiguration> {

    override fun parse(json: JSONObject): AVVAdvertisementConfiguration {
        // Without an advertisement object the run block is skipped and build returns the builder
        // defaults: enabled false, client "ima", no ads.
        val advertisementObject = json.optJSONObject("advertisement")
        val builder = AVVAdvertisementConfiguration.Builder()
        advertisementObject?.run {
            builder.pauseEnabled(optBooleanCompat("pauseEnabled"))
            // The JSON key is skipTime, while the builder stores it as skipTimer, a value in
            // seconds.
            getOrSkipInt("skipTime") {
                builder.skipTimer(it)
            }
            getOrSkipBoolean("skipEnabled") {
                builder.skipEnabled(it)
            }
            getOrSkipBoolean("enabled") {
                builder.enabled(it)
            }
            getOrSkipString("client") {
                builder.client(it)
            }
            getOrSkipString("adTriggerUrl") {
                builder.adTriggerUrl(it)
            }

            parsePreRollList(advertisementObject) {
                builder.addDefaultPreRoll(it)
            }
            parseMidRollList(advertisementObject) {
                builder.addDefaultMidRoll(it)
            }
            parsePostRollList(advertisementObject) {
                builder.addDefaultPostRoll(it)
            }

            // "premium" object
            advertisementObject.optJSONObject("premium")?.run {
                parsePreRollList(this) {
                    builder.addPremiumPreRoll(it)
                }
                parseMidRollList(this) {
                    builder.addPremiumMidRoll(it)
                }
                parsePostRollList(this) {
                    builder.addPremiumPostRoll(it)
                }
            }
        }
        return builder.build()
    }

    /* region Private Methods */

    private fun parsePreRollList(jsonObject: JSONObject, method: (AVVAdvertisement) -> Unit) {
        parseAdvertisementList(jsonObject, "prerolls", method)
    }

    private fun parseMidRollList(jsonObject: JSONObject, method: (AVVAdvertisement) -> Unit) {
        parseAdvertisementList(jsonObject, "invideos", method)
    }

    private fun parsePostRollList(jsonObject: JSONObject, method: (AVVAdvertisement) -> Unit) {
        parseAdvertisementList(jsonObject, "postrolls", method)
    }

    private fun parseAdvertisementList(jsonObject: JSONObject, name: String, method: (AVVAdvertisement) -> Unit) {
        jsonObject.optJSONArray(name).let { array ->
            val size = array?.length() ?: 0
            for (i in 0 until size) {
                // Non-object elements arrive as null and, like objects without id or url, yield
                // null and are dropped silently; valid entries keep their array order.
                AVVAdvertisementParser().parseAdvertisement(array?.optJSONObject(i))?.let {
                    method.invoke(it)
                }
            }
        }
    }

    /* endregion */
}
