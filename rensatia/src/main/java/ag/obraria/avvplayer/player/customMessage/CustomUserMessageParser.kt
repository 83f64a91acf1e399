/*
 * Copies each entry of the optional customUserMessages JSON object into a CustomUserMessages
 * through its Builder; if that object is absent, the result has no messages.
 */
package ag.obraria.avvplayer.player.customMessage

import ag.obraria.avvplayer.config.ConfigItemParser
import org.json.JSONObject

class CustomUserMessageParser : ConfigItemParser<CustomUserMessages> {

    override fun parse(json: JSONObject): CustomUserMessages {
        val builder = CustomUserMessages.Builder()

        json.optJSONObject("customUserMessages")?.let { messages ->
            val keys = messages.keys()

            keys.forEach { key ->
                builder.addMessage(key, messages.get(key) as? String ?: "")
            }
        }

        return builder.build()
    }
}
