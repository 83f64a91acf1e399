/*
 * Request data for GET calls; the optional headers are passed on to the base class.
 */
package ag.obraria.avvplayer.task.http

import okhttp3.RequestBody

/**
 * GET request data: headers only, no body.
 */
class AVVGetRequestData @JvmOverloads constructor(
    headers: Map<String, String> = mutableMapOf()
) : AVVRequestData(headers) {

    override val method: String = "GET"
    /**
     * Empty, since a GET sends no body to describe.
     */
    override val contentType: String = ""
    override val requestBody: RequestBody? = null
}
