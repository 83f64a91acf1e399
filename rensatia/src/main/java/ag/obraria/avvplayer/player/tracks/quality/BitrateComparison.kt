package ag.obraria.avvplayer.player.tracks.quality

/**
 * Compares track bitrates (bit/s) with the maximum of the quality config.
 */
internal class BitrateComparison(private val qualityConfig: AVVQuality) {

    /**
     * A bitrate equal to the maximum is still allowed.
     */
    fun doesBitrateNotExceedMaximum(bitrate: Int): Boolean = bitrate <= qualityConfig.maxBitrate
}
