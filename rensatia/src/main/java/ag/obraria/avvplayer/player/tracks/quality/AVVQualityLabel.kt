/*
 * Pairs a display label with a bitrate that is normalised to bit/s.
 */
package ag.obraria.avvplayer.player.tracks.quality

/**
 * A name for the tracks up to a bitrate; the bitrate is kept in bit/s.
 */
class AVVQualityLabel(val label: String, bitrate: Int, unit: BitrateUnit) {
    val bitrate: Int = when (unit) {
        // Kbit/s values are multiplied by 1000, so 2500 KBPS is stored as 2500000.
        BitrateUnit.KBPS -> bitrate * 1000
        BitrateUnit.BPS -> bitrate
    }
}
