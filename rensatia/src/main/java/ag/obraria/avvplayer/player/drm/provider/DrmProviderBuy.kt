/*
 * Provider registered as "buy" that passes the stream token as a header.
 */
package ag.obraria.avvplayer.player.drm.provider

import ag.obraria.avvplayer.player.drm.AVVDrmLicence

/**
 * BuyDRM (KeyOS) licences: the token goes to the licence server in the "customdata" header.
 */
class DrmProviderBuy : DrmProvider {
    override val type: String = "buy"

    override fun prepareLicence(licence: AVVDrmLicence, token: String?) {
        // A null token leaves the headers untouched; otherwise any earlier customdata value is
        // overwritten.
        if (token != null) {
            licence.requestHeaders["customdata"] = token
        }
    }
}
