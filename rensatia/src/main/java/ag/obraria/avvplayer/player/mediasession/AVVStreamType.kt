/*
 * Converts a stream-type name to LIVE or VOD, ignoring letter case.
 */
package ag.obraria.avvplayer.player.mediasession

import java.util.Locale

/**
 * Type of stream
 */
enum class AVVStreamType {

    LIVE,
    VOD;

    companion object {
        fun fromString(string: String): AVVStreamType? {
            return try {
                // Locale.ROOT keeps uppercasing independent of the device language, so "vod" or
                // "Vod" both yield VOD.
                AVVStreamType.valueOf(string.uppercase(Locale.ROOT))
            } catch (e: Exception) {
                // Any name that matches no constant returns null instead of throwing.
                null
            }
        }
    }
}
