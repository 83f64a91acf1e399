/*
 * A mutable holder that a JSON parser fills from a stream access response; the defaults remain for
 * any field the response omits.
 */
package ag.obraria.avvplayer.streamurlproviding.impl.streamaccess

/**
 * A stream access response in JSON form; status is "error" when the request was refused, with
 * message and code telling why.
 */
internal class AVVStreamAccess {
    /**
     * Defaults to "error", so a response that has no status reads as an error.
     */
    var status: String = "error"
    var message: String? = null
    /**
     * Stays 0 when the response carries no code.
     */
    var code: Int = 0
    var data: Data? = null

    class Data {
        /**
         * Urls to ask for the final (Akamai) stream url; only the first is used.
         */
        var streamAccess: List<String>? = null

        /**
         * The stream url itself, used when no stream access url is given.
         */
        var stream: String? = null
        var drmToken: String? = null
    }
}
