/*
 * Parses a JSON stream-access response into an AVVStreamAccess. parse reads status, message and
 * code from the top level, then fills a Data object from the "data" object through the list and
 * stream helpers.
 */
package ag.obraria.avvplayer.streamurlproviding.impl.streamaccess

import ag.obraria.avvplayer.task.parser.AVVParser

import org.json.JSONArray
import org.json.JSONObject

internal class AVVStreamAccessParser : AVVParser<AVVStreamAccess> {
    override fun parse(input: String): AVVStreamAccess {
        val json = JSONObject(input)
        val streamAccess = AVVStreamAccess()

        // A missing status becomes "error", so such a body is treated as a failure with code 0 and
        // an empty message.
        streamAccess.status = json.optString("status", "error")
        streamAccess.message = json.optString("message", "")
        streamAccess.code = json.optInt("code", 0)

        val data = getData(json)
        val streamAccessData = AVVStreamAccess.Data()
        if (data != null) {
            streamAccessData.streamAccess = parseStringList(data.opt("stream-access"))
            streamAccessData.stream = parseStream(data.optString("stream"))
            streamAccessData.drmToken =
                if (data.has("drmToken")) data.optString("drmToken") else null
        }
        streamAccess.data = streamAccessData
        return streamAccess
    }

    private fun parseStream(opt: String?): String? {
        opt?.let {
            // A braced value is read as an object: {"dash":"u"} yields "u", and an object without
            // dash yields null; other strings pass through unchanged.
            if (it.startsWith("{") && it.endsWith("}")) {
                val streamJson = JSONObject(it)
                val dash = streamJson.optString("dash")
                return if (dash.isNotEmpty()) dash else null
            }
            return it
        }
        return null
    }

    private fun getData(json: JSONObject): JSONObject? {
        val dataFromJson = json.opt("data")
        return dataFromJson as? JSONObject
    }

    private fun parseStringList(json: Any?): List<String>? {
        // A single string becomes a one-item list; an array may hold only strings, since any other
        // item makes the cast throw.
        if (json is String) {
            return listOf(json)
        }
        val jsonArray = json as? JSONArray
        jsonArray?.let {
            val stringsList = mutableListOf<String>()
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray[i] as String
                stringsList.add(item)
            }
            return stringsList
        }
        return null
    }
}
