package ag.obraria.avvplayer.player.tracks

/**
 * Helper class which holds information about a single track reported by the player
 */
data class ExoTrack(
    val mimeType: String?,
    val languageId: String = "",
    val languageName: String = "",
    val bitrate: Int = 0,
    val codecs: String? = "",
    val width: Int? = 0,
    val height: Int? = 0,
    val frameRate: Float? = 0f,
    val isSupported: Boolean = false
) {
    /**
     * Assigned only after the mime type maps to a type; reading it on an instance that was dropped
     * from the lists throws an uninitialized property error.
     */
    lateinit var trackType: ExoTrackType
}
