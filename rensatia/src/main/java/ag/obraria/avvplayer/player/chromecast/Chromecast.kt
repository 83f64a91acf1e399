/*
 * Holds the Chromecast settings and is created only through Builder. Builder starts with enabled,
 * forceMediaUrl and token auth, and switches to credentials-path auth when it is given a
 * credentials URL.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.task.http.AVVRequestDef

class Chromecast private constructor(
    var enabled: Boolean,
    var forceMediaUrl: Boolean,
    var credentialsRequest: AVVRequestDef?,
    var authType: AuthType
) {

    var configUrl: String? = null

    enum class AuthType {
        ViaToken, ViaCredentialsPath
    }

    class Builder {

        private var enabled: Boolean = true
        private var forceMediaUrl: Boolean = true
        private var credentialsRequest: AVVRequestDef? = null
        private var configUrl: String? = null
        private var authType: AuthType =
            AuthType.ViaToken

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }
        /**
         * A null URL is ignored, which keeps any earlier request and auth type. A non-null URL is
         * wrapped in a request definition and sets ViaCredentialsPath.
         */
        fun credentialsUrl(credentialsUrl: String?) = apply {
            if (credentialsUrl != null) {
                this.credentialsRequest = AVVRequestDef(credentialsUrl)
                authType = AuthType.ViaCredentialsPath
            }
        }
        fun configUrl(configUrl: String?) = apply { this.configUrl = configUrl }
        internal fun forceMediaUrl(forceMediaUrl: Boolean) = apply { this.forceMediaUrl = forceMediaUrl }
        fun build(): Chromecast {
            // configUrl is not a constructor argument, so it is copied onto the new object after
            // construction.
            val chromecast = Chromecast(enabled, forceMediaUrl, credentialsRequest, authType)
            chromecast.configUrl = configUrl
            return chromecast
        }
    }
}
