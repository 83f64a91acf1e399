/*
 * Reads the optional "heartbeat" JSON object into an AVVHeartbeat through its builder. A missing
 * object or key keeps the builder default, so an empty config yields a disabled heartbeat with a
 * 60-second interval in DEFAULT mode.
 */
package ag.obraria.avvplayer.player.mediasession.heartbeat

import ag.obraria.avvplayer.config.ConfigItemParser
import org.json.JSONObject

class AVVHeartbeatConfigParser : ConfigItemParser<AVVHeartbeat> {
    val enabled = "enabled"
    val time = "time"
    val url = "url"
    val initializeUrl = "initializeUrl"

    override fun parse(json: JSONObject): AVVHeartbeat {
        val heartbeat = json.optJSONObject("heartbeat")
        val avvHeartbeatBuilder = AVVHeartbeat.Builder()

        heartbeat?.apply {
            if (has(enabled))
                avvHeartbeatBuilder.enabled(optBoolean(enabled))

            if (has(time))
                // The value is taken as seconds, with no random offset.
                avvHeartbeatBuilder.time(optLong(time))

            if (has(url))
                avvHeartbeatBuilder.validationPath(optString(url))

            if (has(initializeUrl))
                avvHeartbeatBuilder.initializePath(optString(initializeUrl))
        }

        return avvHeartbeatBuilder.build()
    }
}
