/*
 * Pairs a url with its request data; a default instance has an empty url and a GET with no
 * headers.
 */
package ag.obraria.avvplayer.task.http

import ag.obraria.avvplayer.util.AVVUrlUtil

/**
 * One request as configured: the url and what is sent to it. Without request data it is a plain
 * GET.
 */
class AVVRequestDef @JvmOverloads constructor(
    val url: String = "",
    val requestData: AVVRequestData = AVVGetRequestData()
) {
    fun isUrlValid(): Boolean = AVVUrlUtil.isValidUrl(url)

    /**
     * Puts the request data on its own line, using that object's toString.
     */
    override fun toString(): String = "url: $url\n$requestData"
}
