/*
 * Turns raw error channel text into an Int code, with -1 for anything unreadable.
 */
package ag.obraria.avvplayer.player.chromecast.connection

import ag.obraria.avvplayer.task.parser.AVVParser
import ag.obraria.avvplayer.util.isJson

import org.json.JSONObject

/**
 * Reads the error code of an error channel message, either {"code": <number>} or the bare
 * number; anything else gives -1.
 */
internal class ErrorChannelParser : AVVParser<Int> {
    override fun parse(input: String): Int {
        val text = input.trim()
        // Examples: {"code": 7} gives 7, {"code": 7.9} gives 7, {"code": "7"} gives -1 because a
        // string is not a Number, and " 12 " gives 12.
        return if (text.startsWith("{") && text.isJson()) {
            (JSONObject(text).opt("code") as? Number)?.toInt() ?: -1
        } else {
            text.toIntOrNull() ?: -1
        }
    }
}
