/*
 * Turns a JSON config object into AVVStreamMetaData by feeding its keys into a Builder. Each key
 * is routed through a getOrSkip helper whose callback calls one builder setter. Any field whose
 * callback never runs keeps the builder's default.
 */
package ag.obraria.avvplayer.player.metadata

import ag.obraria.avvplayer.config.ConfigItemParser
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.util.getOrSkipBoolean
import ag.obraria.avvplayer.util.getOrSkipString
import org.json.JSONObject

class AVVStreamMetaDataConfigParser: ConfigItemParser<AVVStreamMetaData> {
    override fun parse(json: JSONObject): AVVStreamMetaData {
        // optBoolean returns false when the key is missing or not a boolean, so such configs are
        // treated as VOD.
        val streamType = if (json.optBoolean("isLivestream")) AVVStreamType.LIVE else AVVStreamType.VOD
        val builder = AVVStreamMetaData.Builder(streamType)
        json.getOrSkipString("title") { builder.title(it) }
        json.getOrSkipString("image") { builder.image(it) }
        json.getOrSkipString("backgroundImage") { builder.backgroundImage(it) }
        json.getOrSkipString("date") { builder.date(it) }
        json.getOrSkipBoolean("isLive") { builder.isLive(it) }
        json.getOrSkipBoolean("isDelivered") { builder.isDelivered(it) }
        // The key pathToIsLive supplies the status polling URL.
        json.getOrSkipString("pathToIsLive") { builder.streamStatusRequest(it) }
        // When fromString yields null, the builder's distributionType stays equal to the stream
        // type.
        json.getOrSkipString("distributionType") {
            AVVStreamType.fromString(it)?.also {
                builder.distributionType(it)
            }
        }
        return builder.build()
    }
}
