/*
 * Rewrites a stream URL for the current config. For live streams with a DVR window set, it appends
 * a dw query parameter carrying the window in seconds, or 0 when DVR is not allowed. Every other
 * URL is returned unchanged.
 */
package ag.obraria.avvplayer.streamurlproviding

import ag.obraria.avvplayer.config.AVVConfig
import ag.obraria.avvplayer.player.mediasession.AVVStreamType

import java.net.URI

class StreamUrlAdaptation(val streamUrl: String) {

    fun adaptTo(config: AVVConfig): String =
        with(streamUrl) {
            // A dvrSeconds of -1 or lower means no window, so nothing is added. For example, a
            // live stream with 3600 seconds and allowDvr false gets dw=0.
            if (isLiveStream(config) && config.dvr.dvrSeconds > -1) appendQueryParamToUrl("dw=${if (config.dvr.allowDvr) config.dvr.dvrSeconds else 0}") else this
        }

    private fun isLiveStream(config: AVVConfig): Boolean = config.streamMetaData.streamType == AVVStreamType.LIVE

    /**
     * Surrounding whitespace is trimmed first. A URL with bad syntax makes URI.create throw
     * IllegalArgumentException.
     */
    private fun urlStringToURI(url: String): URI = URI.create(url.trim())

    private fun String.appendQueryParamToUrl(query: String): String {
        if (query.isEmpty()) return this
        with(urlStringToURI(this)) {
            // Keeps existing query: "a=1" becomes "a=1&dw=0". The raw parts keep the URL's own
            // escapes, such as %2F or %26 in a signed token.
            val newQuery = if (this.rawQuery != null) {
                "${this.rawQuery}&$query"
            } else query

            // The URL is rebuilt from its raw parts, and any user info stays inside rawAuthority.
            return "${this.scheme}://${this.rawAuthority}${this.rawPath}?$newQuery" +
                (this.rawFragment?.let { "#$it" } ?: "")
        }
    }
}
