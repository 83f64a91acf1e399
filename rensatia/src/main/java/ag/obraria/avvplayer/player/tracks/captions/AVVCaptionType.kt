/*
 * Maps a lowercase caption format string to a caption type; matching is exact and case-sensitive,
 * so anything else becomes UNKNOWN.
 */
package ag.obraria.avvplayer.player.tracks.captions

enum class AVVCaptionType {
    VTT, SRT, CEA_608, UNKNOWN;

    companion object {
        fun fromString(type: String): AVVCaptionType = when (type) {
            "vtt" -> VTT
            "srt" -> SRT
            "cea-608" -> CEA_608
            else -> UNKNOWN
        }
    }
}
