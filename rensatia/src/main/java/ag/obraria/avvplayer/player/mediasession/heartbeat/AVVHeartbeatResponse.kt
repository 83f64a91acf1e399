package ag.obraria.avvplayer.player.mediasession.heartbeat

/**
 * Represents a heartbeat response to a request.
 *
 * @param status An indicator if the response was successful or not. If successful the
 * string contains the value 'success', otherwise a different value.
 * @param message In case of an error this string contains a description of the error.
 * @param data The response data from a heartbeat request. In case of an error no data is included.
 * @param code In case of an error the response includes an additional status code.
 */
data class AVVHeartbeatResponse(
    val status: String,
    val message: String,
    val data: String,
    val code: Int) {

    /**
     * Indicates if a received heartbeat response was successfully received or not.
     *
     * @return Returns true if a heartbeat response was successful otherwise false.
     */
    fun success(): Boolean {
        // The match ignores case, so "Success" or "SUCCESS" also count, while any other value,
        // including an empty string, counts as a failure.
        return status.equals("success", ignoreCase = true)
    }

    /**
     * Retrieved the heartbeat token of the current heartbeat response.
     *
     * @return Returns the received heartbeat token.
     */
    fun token(): String {
        // The token is carried in the data field; after a failed parse the parser sets this to an
        // empty string, so callers should check it before use.
        return data
    }

    /**
     * Returns a heartbeat response message as an easily readable string.
     */
    override fun toString(): String {
        // The output spans several lines and ends with a trailing newline after the code field.
        return "HeartbeatResponse: \n" +
            "status: $status\n" +
            "message: $message\n" +
            "data: $data\n" +
            "code: $code\n"
    }
}
