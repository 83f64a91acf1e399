/*
 * Units a bitrate can be given in; KBPS values are multiplied by 1000 to get bits per second.
 */
package ag.obraria.avvplayer.player.tracks.quality

enum class BitrateUnit {
    KBPS, BPS
}
