/*
 * Lists the DRM schemes that licences and AVVDrmData can select.
 */
package ag.obraria.avvplayer.player.drm

enum class DrmType {
    WIDEWINE,
    PLAYREADY,
}
