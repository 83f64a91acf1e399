/*
 * Reads a JSON status body into a StreamStatus. Missing or non-boolean flags count as false, so an
 * empty object yields PRE, while malformed JSON makes the JSONObject constructor throw.
 */
package ag.obraria.avvplayer.player.metadata

import ag.obraria.avvplayer.task.parser.AVVParser
import org.json.JSONObject

class AVVStreamStatusParser : AVVParser<StreamStatus> {
    override fun parse(input: String) : StreamStatus {
        val data = JSONObject(input)
        return StreamStatus.get(
            data.optBoolean("isLive"),
            data.optBoolean("isDelivered")
        )
    }
}
