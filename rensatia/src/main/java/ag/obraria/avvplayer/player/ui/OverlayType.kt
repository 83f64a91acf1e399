/*
 * Lists the overlay layers; index is each layer's child position and stacking order in
 * AVVPlayerView, and get returns null for unknown indices.
 */
package ag.obraria.avvplayer.player.ui

enum class OverlayType(val index: Int) {
    EXO_PLAYER(0),
    WATERMARK(1),
    REMOTE_DEVICE_INFO(2),
    SUBTITLES(3),
    CONTROLS(4),
    ADVERTISEMENT(5),
    LOADING(6),
    PREVIEW(7),
    RESUME(8),
    FEATURE(9),
    END_SCREEN(10),
    ERROR(11),
    DEBUG(12);

    companion object {
        fun get(index: Int): OverlayType? = values().find { it.index == index }
    }
}
