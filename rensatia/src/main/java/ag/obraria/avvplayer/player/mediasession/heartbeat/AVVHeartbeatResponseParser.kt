package ag.obraria.avvplayer.player.mediasession.heartbeat

import ag.obraria.avvplayer.task.parser.AVVParser
import org.json.JSONException
import org.json.JSONObject

/**
 * AVVHeartbeatResponseParser
 * Takes care of parsing a heartbeat response and returning it as a model.
 */
class AVVHeartbeatResponseParser : AVVParser<AVVHeartbeatResponse> {
    /**
     * Parses a heartbeat response from a JSON formatted string.
     */
    override fun parse(input: String): AVVHeartbeatResponse {
        var json: JSONObject
        try {
            // Input that is not valid JSON is treated as an empty object, so it falls through to
            // the error response and the parser never returns null.
            json = JSONObject(input)
        } catch (e: JSONException) {
            json = JSONObject()
        }
        val errorStatus = "error"
        if (json.has("status")) {
            // A status key that is present but holds JSON null can still return the text "null"
            // here, which success() treats as a failure.
            val status = json.optString("status", errorStatus)
            val message = json.optString("message", "")
            val data = json.optString("data", "")
            val code = json.optInt("code", 0)
            return AVVHeartbeatResponse(
                status, message, data, code
            )
        } else {
            // alternative response format carrying only a success flag
            if (json.has("success")) {
                // A success value that is not a boolean makes optBoolean return false, so it maps
                // to the error status.
                val status: String = if (json.optBoolean("success")) {
                    "success"
                } else {
                    errorStatus
                }
                return AVVHeartbeatResponse(status, "", "", 0)
            }
        }
        // Reached when neither key is present, including after a JSON parse failure.
        return AVVHeartbeatResponse(
            errorStatus, "", "", 0
        )
    }
}
