/*
 * Mutable licence target for one DRM system; providers may change the url and add request headers.
 */
package ag.obraria.avvplayer.player.drm

/**
 * Where to get the licence for one DRM system, with the headers the licence request carries.
 * The DRM provider may change both before playback starts.
 */
class AVVDrmLicence(
    val drmType: DrmType,
    var licenceAcquisitionUrl: String
) {
    /**
     * Starts empty.
     */
    val requestHeaders: MutableMap<String, String> = mutableMapOf()
}
