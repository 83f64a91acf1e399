/*
 * Holds a provider's stream URLs, keyed by Main or Backup, plus an optional DRM token and an
 * optional expiry time.
 */
package ag.obraria.avvplayer.streamurlproviding

class AVVStreamUrlProviderResult(private val expirationMillis: Long = -1) {
    enum class Type {
        Main,
        Backup
    }

    private val streamUrlMap: HashMap<Type, String> = HashMap()
    var drmToken: String? = null

    /**
     * A negative expiration, such as the default -1, never expires. Otherwise the result is valid
     * strictly before it: expiry 1000 is valid at 999 but not at 1000.
     */
    fun isResultValid(currentTimeMillis: Long): Boolean {
        return (expirationMillis < 0) || (currentTimeMillis < expirationMillis)
    }

    fun addStreamUrl(type: Type, url: String) {
        streamUrlMap[type] = url
    }

    fun getStreamUrl(type: Type): String? = streamUrlMap[type]
}
