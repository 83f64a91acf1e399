package ag.obraria.avvplayer.player.drm.provider

import ag.obraria.avvplayer.player.drm.AVVDrmLicence

/**
 * Prepares the licence request for one DRM vendor. Implementations are created by reflection,
 * so they need a public no-argument constructor.
 */
interface DrmProvider {
    /**
     * The key the provider is registered under, as named in the config's drmData.provider.
     */
    val type: String

    /**
     * token is the DRM token the stream access gave, if any.
     */
    fun prepareLicence(licence: AVVDrmLicence, token: String?)
}
