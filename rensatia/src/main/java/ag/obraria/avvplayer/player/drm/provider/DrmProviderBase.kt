/*
 * Provider registered as "base" that leaves the licence url and headers as configured.
 */
package ag.obraria.avvplayer.player.drm.provider

import ag.obraria.avvplayer.player.drm.AVVDrmLicence

/**
 * Uses the licence as configured.
 */
class DrmProviderBase : DrmProvider {
    override val type: String = "base"

    override fun prepareLicence(licence: AVVDrmLicence, token: String?) {
    }
}
