/*
 * Describes a video quality choice. Equality and hash use only the bitrate, so tracks with equal
 * bitrates but different codecs or sizes count as equal.
 */
package ag.obraria.avvplayer.player.tracks

class AVVBitrateTrack(
    name: String,
    isSupported: Boolean,
    bitrate: Int,
    val codecs: String? = "",
    val width: Int? = 0,
    val height: Int? = 0,
    val frameRate: Float? = 0f
): AVVTrack(name, isSupported)
{
    val bitrate : Int

    init {
        this.bitrate = bitrate
    }

    /**
     * For example, 1280x720 and 1920x1080 tracks, both at 3000000, are equal and collapse into one
     * entry in a set.
     */
    override fun equals(other: Any?): Boolean {
        return (other is AVVBitrateTrack) && bitrate == other.bitrate
    }

    override fun hashCode(): Int {
        return bitrate
    }

    override fun toString(): String {
        var sb: StringBuilder = java.lang.StringBuilder()
        sb.append("bitrate: $bitrate, ")
        sb.append("codecs: $codecs, ")
        sb.append("size: $width x $height, ")
        sb.append("framerate: $frameRate, ")
        sb.append("selected: $isSelected")
        return sb.toString()
    }
}
